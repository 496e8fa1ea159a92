/*
 * Handles the queue command and the three role-picking commands, each of which takes exactly one
 * argument. The merlin branch lets a player join or leave plugin.joined, but only while
 * plugin.playing is false. The choose branches look up an online player who must already be in
 * that queue and store them in the plugin's chosenking, chosenmerlin or chosenmordred field.
 * Returning false makes Bukkit show the command's usage.
 */
package fendebex.Merlin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MerlinCommands implements CommandExecutor {
	
	//handles /merlin join|leave and /choosearthur, /choosemerlin, /choosemordred <player>
	
	private Merlin plugin;
	
	public MerlinCommands(Merlin plugin){
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(args.length != 1){ //every command takes one argument
			return false;
		}
		if(cmd.getName().equalsIgnoreCase("merlin")){
			if(!args[0].equalsIgnoreCase("join") && !args[0].equalsIgnoreCase("leave")){
				return false;
			}
			if(!(sender instanceof Player)){
				sender.sendMessage(plugin.prefix + ChatColor.RED + "Only players can join Merlin.");
				return true;
			}
			Player p = (Player) sender;
			if(plugin.playing){ //the queue only changes between games
				p.sendMessage(plugin.prefix + ChatColor.RED + "A game of Merlin is running, wait until it ends.");
			}else if(args[0].equalsIgnoreCase("join")){
				if(plugin.joined.contains(p)){
					p.sendMessage(plugin.prefix + ChatColor.RED + "You are already in the queue.");
				}else{
					plugin.joined.add(p);
					p.sendMessage(plugin.prefix + ChatColor.GREEN + "You have joined the queue. " + ChatColor.DARK_GREEN + plugin.joined.size() + ChatColor.GREEN + " players are waiting.");
				}
			}else{
				if(plugin.joined.contains(p)){
					plugin.joined.remove(p);
					p.sendMessage(plugin.prefix + ChatColor.GREEN + "You have left the queue.");
				}else{
					p.sendMessage(plugin.prefix + ChatColor.RED + "You are not in the queue.");
				}
			}
			return true;
		}
		// Every command except merlin reaches this point. The player is looked up before the
		// command name is checked, so a command this executor doesn't handle reports "not found"
		// when given an unknown name, and returns false only when the name resolves.
		Player chosen = Bukkit.getPlayer(args[0]);
		if(chosen == null){
			sender.sendMessage(plugin.prefix + ChatColor.RED + "Player " + args[0] + " not found.");
			return true;
		}
		if(!plugin.joined.contains(chosen)){ //roles are given to the players of the queue
			sender.sendMessage(plugin.prefix + ChatColor.RED + chosen.getName() + " is not in the queue.");
			return true;
		}
		String role = null;
		if(cmd.getName().equalsIgnoreCase("choosearthur")){
			// A later choice replaces the earlier one for this role, and the other two role fields
			// are not checked against it.
			plugin.chosenking = chosen;
			role = plugin.kingname;
		}else if(cmd.getName().equalsIgnoreCase("choosemerlin")){
			plugin.chosenmerlin = chosen;
			role = plugin.merlinname;
		}else if(cmd.getName().equalsIgnoreCase("choosemordred")){
			plugin.chosenmordred = chosen;
			role = plugin.mordredname;
		}else{
			return false;
		}
		sender.sendMessage(plugin.prefix + ChatColor.GREEN + chosen.getName() + " will be " + role + ChatColor.GREEN + ".");
		return true;
	}
}
