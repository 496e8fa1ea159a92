package fendebex.Merlin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Plugin entry point. It also holds all game state as public fields, and one game runs at a time:
 * endGame resets the fields for the next round.
 */
public final class Merlin extends JavaPlugin {
 
	//main
	//handle events, commands, and loops
	
	private MerlinItems mi = new MerlinItems();
	public MerlinCommands commandExecutor = new MerlinCommands(this);
	public FileConfiguration config = null;
	public String prefix = ChatColor.DARK_GREEN + "[" + ChatColor.BLUE + "Merlin" + ChatColor.DARK_GREEN + "] " + ChatColor.RESET; //chat prefix
	public World w = null; //instance of the world
	public Player king = null; //player who is king
	public Player merlin = null; //player who is merlin
	public Player mordred = null; //player who is mordred
	public Player chosenking = null; //chosen player to become king
	public Player chosenmerlin = null; //chosen player to become merlin
	public Player chosenmordred = null; //chosen player to become mordred
	public String kingname = ChatColor.GREEN + "King Arthur" + ChatColor.RESET; //King's name
	public String merlinname = ChatColor.BLUE + "Merlin" + ChatColor.RESET; //Merlin's name
	public String mordredname = ChatColor.DARK_RED + "Mordred" + ChatColor.RESET; //Mordred's name
	/**
	 * kingactive and mordredactive start true, while merlinactive stays false until giveRoles
	 * finds 3 or more players. Because of that, "no merlin" and "merlin dead" look the same to
	 * handlePlayerLoss.
	 */
	public boolean kingactive = true; //if the king is alive
	public boolean merlinactive = false; //if merlin is alive
	public boolean mordredactive = true; //if mordred is alive
	public boolean soulfrenzy = false; //if soulfrenzy has happened (affects the seeability of souls)
	public boolean announcedStart = false; //if the "starting" announcement has happened (used to stop announcement spamming)
	public boolean gaveExcalibur = false; //Merlin can get excalibur if the King dies.
	public List<LivingEntity> summonedmobs = new ArrayList<LivingEntity>();
	/**
	 * Saved player state, keyed by player name. clearStats fills all five maps and returnStats
	 * reads and then empties them.
	 */
	public HashMap<String, ItemStack[]> playerinvs = new HashMap<String, ItemStack[]>();
	public HashMap<String, ItemStack[]> playerarmors = new HashMap<String, ItemStack[]>();
	public HashMap<String, Location> playerlocations = new HashMap<String, Location>();
	public HashMap<String, Integer> playerlevels = new HashMap<String, Integer>();
	public HashMap<String, Integer> playerhealths = new HashMap<String, Integer>();
	public boolean playing = false; //If a game is ongoing
	public boolean end = false; //If a game is ending
	public boolean announced = false; //If the deaths of the king and merlin have been announced
	/**
	 * joined holds the players who joined. The role lists are filled by giveRoles and trimmed on
	 * each loss in handlePlayerLoss. endGame replaces all four with new lists.
	 */
	public List<Player> joined = Collections.synchronizedList(new ArrayList<Player>()); //List of players who join
	public List<Player> knights = Collections.synchronizedList(new ArrayList<Player>()); //List of players who become knights
	public List<Player> sorcerers = Collections.synchronizedList(new ArrayList<Player>()); //List of player who become sorcerers
	public List<Player> souls = Collections.synchronizedList(new ArrayList<Player>()); //List of player who have lost and become souls
	public Location camelot = null; //Location of the Camelot spawn
	public Location sorcerercamp = null; //Location of the Sorcerers spawn
	public Scoreboard scoreboard = null; //The scoreboard of the players
	public Team kingTeam = null; //King's color on the scoreboard - green
	public Team merlinTeam = null; //Merlin's color on the scoreboard - blue
	public Team mordredTeam = null; //Mordred's color on the scoreboard - dark red
	public Team knightTeam = null; //Knights' color on the scoreboard - aqua
	public Team sorcererTeam = null; //Sorcerers' color on the scoreboard - dark purple
	public Plugin plugin = this;
	public Plugin mlb = null;
	
	@Override
	public void onEnable() { //When the plugin is enabled
		this.getServer().getPluginManager().registerEvents(new MerlinEvents(this), this); //Register the events class
		this.getCommand("merlin").setExecutor(commandExecutor); //Tell the game that the "merlin" command should be handled by the command executor class
		this.getCommand("choosearthur").setExecutor(commandExecutor); //Tell the game that the "choosearthur" command should be handled by the command executor class
		this.getCommand("choosemerlin").setExecutor(commandExecutor); //Tell the game that the "choosemerlin" command should be handled by the command executor class
		this.getCommand("choosemordred").setExecutor(commandExecutor); //Tell the game that the "choosemordred" command should be handled by the command executor class
		config = this.getConfig(); //get the config.yml file as a Configuration object
		
		//create config values with default values
		config.addDefault("Plugin.Enabled", true);
		config.addDefault("Plugin.SecondsToStart", 30);
		config.addDefault("Plugin.PlayerMinimum", 5);
		config.addDefault("Plugin.CustomMapSaveName", "Camelot");
		
		config.addDefault("SpawnCoordinates.CamelotX", 185);
		config.addDefault("SpawnCoordinates.CamelotY", 69);
		config.addDefault("SpawnCoordinates.CamelotZ", 80);
		config.addDefault("SpawnCoordinates.SorcererCampX", 60);
		config.addDefault("SpawnCoordinates.SorcererCampY", 90);
		config.addDefault("SpawnCoordinates.SorcererCampZ", 297);
		
		// These values feed the repeating tasks in giveGear, where SecondsTillGivePoints is
		// multiplied by 20 to get ticks.
		config.addDefault("MagicPoints.Merlin.Max", 40);
		config.addDefault("MagicPoints.Merlin.SecondsTillGivePoints", 1);
		config.addDefault("MagicPoints.Merlin.PointsPerGive", 1);
		config.addDefault("MagicPoints.Merlin.NormalCastCost", 1);
		config.addDefault("MagicPoints.Merlin.FrenzyCastCost", 20);
		
		config.addDefault("MagicPoints.Mordred.Max", 40);
		config.addDefault("MagicPoints.Mordred.SecondsTillGivePoints", 2);
		config.addDefault("MagicPoints.Mordred.PointsPerGive", 1);
		config.addDefault("MagicPoints.Mordred.NormalCastCost", 1);
		config.addDefault("MagicPoints.Mordred.WitherCastCost", 5);
		config.addDefault("MagicPoints.Mordred.SummonCastCost", 20);
		
		config.addDefault("MagicPoints.Sorcerers.Max", 30);
		config.addDefault("MagicPoints.Sorcerers.SecondsTillGivePoints", 2);
		config.addDefault("MagicPoints.Sorcerers.PointsPerGive", 1);
		config.addDefault("MagicPoints.Sorcerers.NormalCastCost", 1);
			
		//make the defaults copy into the actual Configuration object
		config.options().copyDefaults(true);
		this.saveConfig();
		this.saveDefaultConfig();
		
		//create scoreboard and scoreboard teams
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		kingTeam = scoreboard.registerNewTeam("King");
		merlinTeam = scoreboard.registerNewTeam("Merlin");
		mordredTeam = scoreboard.registerNewTeam("Mordred");
		knightTeam = scoreboard.registerNewTeam("Knights");
		sorcererTeam = scoreboard.registerNewTeam("Sorcerers");
		kingTeam.setPrefix(ChatColor.GREEN + ""); //teams show color prefixes in scoreboard name tags
		merlinTeam.setPrefix(ChatColor.BLUE + ""); //teams show color prefixes in scoreboard name tags
		mordredTeam.setPrefix(ChatColor.DARK_RED + ""); //teams show color prefixes in scoreboard name tags
		knightTeam.setPrefix(ChatColor.AQUA + ""); //teams show color prefixes in scoreboard name tags
		// Friendly fire off only blocks damage between members of the same team. King, merlin and
		// mordred each have a one-member team.
		knightTeam.setAllowFriendlyFire(false); //make sure knights don't hurt each other (teams get rid of player on player)
		sorcererTeam.setPrefix(ChatColor.DARK_PURPLE + ""); //teams show color prefixes in scoreboard name tags
		sorcererTeam.setAllowFriendlyFire(false); //make sure sorcerers don't hurt each other (teams get rid of player on player)
		
		//start metrics
		try {
			Metrics metrics = new Metrics(this);
		    metrics.start();
		}
		catch (IOException e) {
			//metrics failures are ignored
		}
	}
	
	/**
	 * Recursive copy: directories are recreated, with parents, under targetLocation, and files are
	 * copied byte for byte in 1024-byte chunks. An existing target file is overwritten.
	 */
	public void copyDirectory (File sourceLocation, File targetLocation) throws IOException {
		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists())  {
				targetLocation.mkdirs();
			}
            
			String[] children = sourceLocation.list();
			for (int i=0; i<children.length; i++) {
				copyDirectory(new File(sourceLocation, children[i]),
						new File(targetLocation, children[i]));
			}
		}
		else {
			InputStream in = new FileInputStream(sourceLocation);
			OutputStream out = new FileOutputStream(targetLocation);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}
	
	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. listFiles
	 * gives null for a plain file, which ends the recursion.
	 */
	public void deleteDirectory (File location) { //a method to delete a folder with all that is in it
		File[] children = location.listFiles();
		if (children != null) {
			for (int i=0; i<children.length; i++) {
				deleteDirectory(children[i]);
			}
		}
		location.delete();
	}
	
	/**
	 * Returns an int in [min, max] with both ends included. Math.random is in [0,1), so with min 0
	 * and max 4 the product stays below 5 and the cast gives 0 to 4. When max is min - 1 the
	 * result is always min.
	 */
	public int randomNumber(int min, int max) { //a method to generate random numbers
		return min + (int)(Math.random() * ((max - min) + 1));
	}
	
	/**
	 * Must run before returnStats for the same player, since returnStats reads every map by name.
	 * Calling it twice overwrites the saved state with the current one.
	 */
	public void clearStats (Player p) { //a method to clear player stats
		playerinvs.put(p.getName(), p.getInventory().getContents());
        playerarmors.put(p.getName(), p.getInventory().getArmorContents());
        playerlocations.put(p.getName(), p.getLocation());
        playerlevels.put(p.getName(), p.getLevel());
        // Health is stored as an int, so a fractional value such as 19.5 comes back as 19.
        playerhealths.put(p.getName(), (int)p.getHealth());
        p.getInventory().clear();
        p.getInventory().setArmorContents(null);
        p.setGameMode(GameMode.ADVENTURE);
        p.setCanPickupItems(false);
        p.setLevel(0);
	}
	
	@SuppressWarnings("deprecation")
	public void returnStats (Player p) { //a method to return player stats
		p.setDisplayName(p.getName());
		// A fresh scoreboard drops the game's team colours for this player.
		p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		p.teleport(playerlocations.get(p.getName()));
		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
		p.getInventory().setContents(playerinvs.get(p.getName()));
		p.getInventory().setArmorContents(playerarmors.get(p.getName()));
		p.setLevel(playerlevels.get(p.getName()));
		p.setHealth(playerhealths.get(p.getName()));
		p.setGameMode(GameMode.SURVIVAL);
		p.setCanPickupItems(true);
		playerinvs.remove(p.getName());
        playerarmors.remove(p.getName());
        playerlocations.remove(p.getName());
        playerlevels.remove(p.getName());
        playerhealths.remove(p.getName());
	}
	
	@SuppressWarnings("deprecation")
	public void makeSoul (Player p) { //a method to transform players into souls
		PlayerInventory inv = p.getInventory(); //player's inventory
        p.setHealth(20); //give player full health to keep them alive
        p.setAllowFlight(true); //make player able to fly
        souls.add(p);
        if (!soulfrenzy) { //soulfrenzy hasn't started yet, so lets hide players and keep it balanced
        	// Hide the soul from everyone in the world first, then re-show souls to each other, so
        	// souls see souls but living players do not.
        	for (Player p2 : w.getPlayers()) {
        		p2.hidePlayer(p); //hide the soul from everyone in the game world
        	}
        	for (Player p2 : souls) {
        		if (p != p2) {
        			p.showPlayer(p2);
        			p2.showPlayer(p);
        		}
        	}
        }
        // Integer.MAX_VALUE ticks keeps the effect on for the rest of the game. The amplifier is
        // 1.
        p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1)); //hide player
        ItemStack soulhat = new ItemStack(Material.LEATHER_HELMET, 1); //soul garment hat
        ItemStack soulchestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1); //soul garment chestplate
        ItemStack soulleggings = new ItemStack(Material.LEATHER_LEGGINGS, 1); //soul garment leggings
        ItemStack soulshoes = new ItemStack(Material.LEATHER_BOOTS, 1); //soul garment boots
        // One meta, taken from the helmet, is applied to all four pieces, so they share the name,
        // lore and white colour.
        LeatherArmorMeta soulmeta = (LeatherArmorMeta)soulhat.getItemMeta(); //a way to dye the soul garment
        ArrayList<String> lore = new ArrayList<String>(); //an arraylist to describe the soul garment
        soulmeta.setDisplayName(ChatColor.GRAY + "Soul Garment");
        lore.add(ChatColor.DARK_GRAY + "Very comfy...");
        soulmeta.setLore(lore); //set the lore to the description
        soulmeta.setColor(org.bukkit.Color.fromRGB(255, 255, 255)); //make soul garment pure white
        soulhat.setItemMeta(soulmeta); //assign soulmeta to the pieces of armor
        soulchestplate.setItemMeta(soulmeta);
        soulleggings.setItemMeta(soulmeta);
        soulshoes.setItemMeta(soulmeta);
        inv.setHelmet(soulhat); //give player souls the soul garment
        inv.setChestplate(soulchestplate);
        inv.setLeggings(soulleggings);
        inv.setBoots(soulshoes);
        p.sendRawMessage(ChatColor.GRAY + "You've died! You are now a soul.");
        p.sendRawMessage(ChatColor.GRAY + "As a soul, you can fly around and watch the battle, or talk to other souls.");
        p.sendRawMessage(ChatColor.GRAY + "You can click a living player to alert them to your presence.");
	}
	
	/**
	 * Roles are then drawn from w.getPlayers(), not from joined, so only players in w at that
	 * moment can get a role.
	 */
	public void movePlayersToCamelot () { //Move all joined players to Camelot, then assign roles
		for (Player p : joined) {
			p.teleport(camelot);
		}
		giveRoles();
	}
	
	/**
	 * Picks the king, then merlin (3 or more players only), then mordred, then splits the rest
	 * into knights and sorcerers, and chains on to movePlayersToSpawns, tellInfo and giveGear.
	 * Each random pick needs at least one unassigned player left: on an empty list randomNumber(0,
	 * -1) gives 0 and get(0) throws IndexOutOfBoundsException.
	 */
	public void giveRoles () { //Gives all the players their roles
		int key = 0; //A key to push down the randomly generated numbers
		List<Player> players = w.getPlayers(); //A list to hold the players that haven't been picked for a role
		if (!players.contains(chosenking)) { //A chosen player who is not in the game gets no role
			chosenking = null;
		}
		if (!players.contains(chosenmerlin)) {
			chosenmerlin = null;
		}
		if (!players.contains(chosenmordred)) {
			chosenmordred = null;
		}
		// merlinactive is decided on the full count before anyone is removed. For example, 3
		// players gives a king, a merlin and a mordred, with no one left for the teams.
		if (players.size() > 2) { //There are 3 or more players
			merlinactive = true; //That means we can use Merlin!
		}
		if (chosenking != null) { //The /choosearthur command was used, so the player set will be king
			players.remove(chosenking); //We remove the player so that they don't get assigned a different role accidentally
		}
		if (merlinactive && chosenmerlin != null) { //Merlin is in play, and the /choosemerlin command was used
			players.remove(chosenmerlin); //We remove the player so that they don't get assigned a different role accidentally
		}
		if (chosenmordred != null) { //The /choosemordred command was used, so the player set will be mordred
			players.remove(chosenmordred); //We remove the player so that they don't get assigned a different role accidentally
		}
		if (chosenking == null) { //The /choosearthur command was NOT used
			key = randomNumber(0, (players.size() - 1)); //Give random number between 0 and the length of the players list
			king = players.get(key); //Set king to the player that the random number dictated
		}
		else {
			king = chosenking; //Set king to the player that /choosearthur was used on
			chosenking = null; //We set chosenking to null so that this occurrence does not happen again
		}
		// Removing even a chosen king keeps him out of the later random picks.
		players.remove(king); //Remove assigned king to prevent any errors
		kingTeam.addPlayer(king); //Add the player to the team so that scoreboard can handle colour proper
		if (merlinactive) { //Merlin is in play
			if (chosenmerlin == null) { //Merlin has not been chosen by /choosemerlin
				key = randomNumber(0, (players.size() - 1)); //Give random number between 0 and the length of the players list
				merlin = players.get(key); //Set merlin to the player that the random number dictated
			}
			else {
				merlin = chosenmerlin; //Set merlin to the player that /choosemerlin was used on
				chosenmerlin = null; //We set chosenmerlin to null so that this occurrence does not happen again
			}
			players.remove(merlin); //Remove assigned merlin to prevent any errors
			merlinTeam.addPlayer(merlin); //Add the player to the team so that scoreboard can handle colour proper
		}
		if (chosenmordred == null) { //Mordred has not been chosen by /choosemordred
			key = randomNumber(0, (players.size() - 1)); //Give random number between 0 and the length of the players list
			mordred = players.get(key); //Set mordred to the player that the random number dictated
		}
		else {
			mordred = chosenmordred; //Set mordred to the player that /choosemordred was used on
			chosenmordred = null; //We set chosenmordred to null so that this occurrence does not happen again
		}
		players.remove(mordred); //Remove assigned mordred to prevent any errors
		mordredTeam.addPlayer(mordred); //Add the player to the team so that scoreboard can handle colour proper
		// With exactly one player left he becomes a sorcerer. With none left, neither list gets
		// anyone.
		if (players.size() == 1) { //There is only one player left
			for (Player p : players) { //Make him a sorcerer as to fulfill the teams requirement
				sorcerers.add(p);
			}
		}
		else if (players.size() > 1) { //There are 2 or more players left
			// Worked example: with 5 players left, 5 / 2 = 2, so indices 0 and 1 become knights
			// and the other 3 become sorcerers. With 4 left it is 2 and 2, so an odd player always
			// goes to the sorcerers.
			for (int i = 0; i < (players.size() / 2); i++) { //Picks first half (rounded down) of players as knights
				Player p = players.get(i);
				knights.add(p); //add player to the knights list
			}
			// Knights are taken out of players before the loop below, so that loop only sees
			// future sorcerers.
			for (Player p : knights) { //for every knight
				if (players.contains(p)) { //if the players list has the knight in it
					players.remove(p); //remove it
				}
			}
			for (int i = 0; i < players.size(); i++) { //for every remaining player
				Player p = players.get(i); //get player
				sorcerers.add(p); //add player to sorcerers list
			}
		}
		for (Player p : knights) { //for every knight
			knightTeam.addPlayer(p); //give knight correct scoreboard color
		}
		for (Player p : sorcerers) { //for every sorcerer
			sorcererTeam.addPlayer(p); //give sorcerer correct scoreboard color
		}
		// Display names are set here, before tellInfo, because tellInfo prints p.getDisplayName()
		// for knights and sorcerers.
		king.setDisplayName(kingname); //change the king's display name to his actual title
		if (merlinactive) { //Merlin is in play
			merlin.setDisplayName(merlinname); //change merlin's display name to his actual title
		}
		mordred.setDisplayName(mordredname); //change mordred's display name to his actual title
		for (Player p : knights) { //For every knight
			p.setDisplayName(ChatColor.AQUA + "Sir " + p.getName() + ChatColor.RESET); //add "Sir " to knight's name and give them their correct color
		}
		for (Player p : sorcerers) { //For every sorcerer
			p.setDisplayName(ChatColor.DARK_PURPLE + "Sorcerer " + p.getName() + ChatColor.RESET); //add "Sorcerer " to sorcerer's name and give them their correct color
		}
		movePlayersToSpawns(); //move players to their spawns
	}
	
	/**
	 * King, merlin and knights go to camelot. Mordred and sorcerers go to sorcerercamp.
	 */
	public void movePlayersToSpawns() { //moving all of the assigned players to the correct spawn
		king.teleport(camelot);
		if (merlinactive) { //if Merlin is in play
			merlin.teleport(camelot);
		}
		mordred.teleport(sorcerercamp);
		if (knights.size() > 0) { //if there are knights
			for (Player p : knights) {
				p.teleport(camelot);
			}
		}
		if (sorcerers.size() > 0) { //if there are sorcerers
			for (Player p : sorcerers) {
				p.teleport(sorcerercamp);
			}
		}
		tellInfo();
	}
	
	public void tellInfo() { //telling the players what to do
		king.sendRawMessage(ChatColor.YELLOW + "You are " + ChatColor.GREEN + ChatColor.UNDERLINE + "King Arthur" + ChatColor.YELLOW + ", leader of the " + ChatColor.AQUA + "Knights of the Round Table" + ChatColor.YELLOW + "!");
		king.sendRawMessage(ChatColor.YELLOW + "You must slay " + mordredname + ChatColor.YELLOW + " with your sword, " + ChatColor.GOLD + "Excalibur" + ChatColor.YELLOW + ".");
		if (merlinactive) { //if there is a Merlin
			merlin.sendRawMessage(ChatColor.YELLOW + "You are " + ChatColor.BLUE + ChatColor.UNDERLINE + "Merlin the Sorcerer" + ChatColor.YELLOW + ".");
			merlin.sendRawMessage(ChatColor.YELLOW + "You must protect " + kingname + ChatColor.YELLOW + " so that he can defeat " + mordredname + ChatColor.YELLOW + ".");
			merlin.sendRawMessage(ChatColor.YELLOW + "If " + kingname + ChatColor.YELLOW + " dies, you must use his sword, " + ChatColor.GOLD + "Excalibur" + ChatColor.YELLOW + ", to slay " + mordredname + ChatColor.YELLOW + " yourself.");
		}
		mordred.sendRawMessage(ChatColor.RED + "You are " + ChatColor.DARK_RED + ChatColor.UNDERLINE + "Mordred" + ChatColor.RED + ", the leader of a magical war against " + kingname + ChatColor.RED + ".");
		mordred.sendRawMessage(ChatColor.RED + "You and your " + ChatColor.DARK_PURPLE + "sorcerers" + ChatColor.RED + " must slay " + kingname + ChatColor.RED + " and his " + ChatColor.AQUA + "Knights" + ChatColor.RED + ".");
		mordred.sendRawMessage(ChatColor.RED + "Only " + kingname + ChatColor.RED + " and " + merlinname + ChatColor.RED + " have the ability to slay you in combat.");
		if (knights.size() > 0) { //if there are knights
			for (Player p : knights) {
				p.sendRawMessage(ChatColor.YELLOW + "You are " + p.getDisplayName() + ChatColor.YELLOW + ", one of the " + ChatColor.AQUA + "Knights of the Round Table" + ChatColor.YELLOW + ", led by " + kingname + ChatColor.YELLOW + ".");
				p.sendRawMessage(ChatColor.YELLOW + "Your job is to charge into battle with " + kingname + ChatColor.YELLOW + " and defeat " + ChatColor.DARK_RED + mordredname + ChatColor.DARK_RED + "'s " + ChatColor.DARK_PURPLE + "sorcerers" + ChatColor.YELLOW + ".");
			}
		}
		if (sorcerers.size() > 0) { //if there are sorcerers
			for (Player p : sorcerers) {
				p.sendRawMessage(ChatColor.RED + "You are " + p.getDisplayName() + ChatColor.RED + ", one of " + mordredname + ChatColor.DARK_RED + "'s" + ChatColor.DARK_PURPLE + " evil sorcerers" + ChatColor.RED + ".");
				p.sendRawMessage(ChatColor.RED + "You must slay " + kingname + ChatColor.RED + " and the " + ChatColor.AQUA + "Knights of the Round Table" + ChatColor.RED + ".");
			}
		}
		giveGear();
	}
	
	/**
	 * Every player in w is stripped first so only role gear remains. The repeating tasks started
	 * here are meant to cancel themselves once end is set.
	 */
	public void giveGear() { //give the players their correct gear
		for (Player p : w.getPlayers()) { //for all in-game players
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
		}
		PlayerInventory inv = king.getInventory(); //give the king a bow, excalibur, and arrows
		inv.addItem(new ItemStack(Material.BOW, 1));
		inv.addItem(mi.excalibur());
		// 4 stacks of 64 make 256 arrows.
		for (int i = 0; i < 4; i++) {
			inv.addItem(new ItemStack(Material.ARROW, 64));
		}
		inv.setHelmet(new ItemStack(Material.DIAMOND_HELMET, 1)); //give the king his armor
		inv.setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1));
		inv.setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS, 1));
		inv.setBoots(new ItemStack(Material.CHAINMAIL_BOOTS, 1));
		if (merlinactive) { //if there is a merlin
			inv = merlin.getInventory(); //give merlin a stone sword, fireball, and frenzy item
			inv.addItem(new ItemStack(Material.STONE_SWORD, 1));
			inv.addItem(mi.fireball());
			inv.addItem(mi.frenzy());
			ItemStack merlinhat = new ItemStack(Material.LEATHER_HELMET, 1); //give merlin some magical robes
			ItemStack merlinleggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
			LeatherArmorMeta merlinmeta = (LeatherArmorMeta)merlinhat.getItemMeta();
			merlinmeta.setColor(org.bukkit.Color.fromRGB(51, 102, 204));
			merlinhat.setItemMeta(merlinmeta);
			merlinleggings.setItemMeta(merlinmeta);
			inv.setHelmet(merlinhat);
			inv.setChestplate(new ItemStack(Material.IRON_CHESTPLATE, 1));
			inv.setLeggings(merlinleggings);
			inv.setBoots(new ItemStack(Material.IRON_BOOTS, 1));
		}
		inv = mordred.getInventory(); //give mordred a sword, fireball, and a wither skull
		ItemStack msword = new ItemStack(Material.IRON_SWORD, 1);
		ItemMeta mswordmeta = msword.getItemMeta();
		List<String> lore = new ArrayList<String>();
		mswordmeta.setDisplayName(ChatColor.DARK_RED + "Clarent");
		lore.add(ChatColor.DARK_PURPLE + "Arthur shall meet his fate by this blade...");
		mswordmeta.setLore(lore);
		msword.setItemMeta(mswordmeta);
		inv.addItem(msword);
		inv.addItem(mi.fireball());
		inv.addItem(mi.witherSkull());
		inv.addItem(new ItemStack(Material.COMPASS, 1)); //give mordred a compass
		// The compass given above points at camelot for this player.
		mordred.setCompassTarget(camelot); //point the compass to the camelot
		ItemStack mordredleggings = new ItemStack(Material.LEATHER_LEGGINGS, 1); //give mordred iron armor with red leggings
		LeatherArmorMeta mordredmeta = (LeatherArmorMeta)mordredleggings.getItemMeta();
		mordredmeta.setColor(org.bukkit.Color.fromRGB(145, 40, 40));
		mordredleggings.setItemMeta(mordredmeta);
		inv.setHelmet(new ItemStack(Material.IRON_HELMET, 1));
		inv.setChestplate(new ItemStack(Material.IRON_CHESTPLATE, 1));
		inv.setLeggings(mordredleggings);
		inv.setBoots(new ItemStack(Material.IRON_BOOTS, 1));
		for (Player p : knights) { //give all knights a bow, iron sword, and arrows
			inv = p.getInventory();
			inv.addItem(new ItemStack(Material.BOW, 1));
			inv.addItem(new ItemStack(Material.IRON_SWORD, 1));
			for (int i = 0; i < 4; i++) { //give 256 arrows
				inv.addItem(new ItemStack(Material.ARROW, 64));
			}
			inv.setHelmet(new ItemStack(Material.CHAINMAIL_HELMET, 1)); //give armor to knights
			inv.setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1));
			inv.setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS, 1));
			inv.setBoots(new ItemStack(Material.CHAINMAIL_BOOTS, 1));
		}
		for (Player p : sorcerers) { //for all sorcerers
			inv = p.getInventory();
			inv.addItem(new ItemStack(Material.STONE_SWORD, 1)); //give stone sword
			inv.addItem(mi.fireball()); //give fireball
			ItemStack sorcererchestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1); //give leather armor with black chest plate
			ItemStack sorcererleggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
			LeatherArmorMeta sorcerermeta = (LeatherArmorMeta)sorcererchestplate.getItemMeta();
			sorcerermeta.setColor(org.bukkit.Color.fromRGB(60, 60, 60));
			sorcererchestplate.setItemMeta(sorcerermeta);
			sorcererleggings.setItemMeta(sorcerermeta);
			inv.setHelmet(new ItemStack(Material.IRON_HELMET, 1));
			inv.setChestplate(sorcererchestplate);
			inv.setLeggings(sorcererleggings);
			inv.setBoots(new ItemStack(Material.IRON_BOOTS, 1));
		}
		for (Player p : w.getPlayers()) { //for all in-game players
			p.setScoreboard(scoreboard); //set player's scoreboard to the set scoreboard
		}
		// Magic points are the player's experience level. Each run adds PointsPerGive while the
		// level is below Max, so it can pass Max: with Max 40, level 39 and PointsPerGive 5 it
		// reaches 44.
		new BukkitRunnable() { //merlin's magic level repeating task
			@Override
			public void run() {
				if (end) { //if the game ended
            		this.cancel(); //cancel the task
            		return;
            	}
            	// merlinactive turns false when merlin is lost, so his points stop even though the
            	// task keeps running until end.
            	if (playing && merlinactive && merlin.getLevel() < config.getInt("MagicPoints.Merlin.Max")) { //if merlin's level is less than his maximum
            		merlin.setLevel(merlin.getLevel() + config.getInt("MagicPoints.Merlin.PointsPerGive")); //give merlin more points per give
            	}
			}
		}.runTaskTimer(this, 0, (config.getInt("MagicPoints.Merlin.SecondsTillGivePoints") * 20)); //give merlin points every x seconds
		new BukkitRunnable() { //mordred's magic level repeating task
			@Override
			public void run() {
				if (end) { //if the game ended
            		this.cancel(); //cancel the task
            	}
            	if (playing && mordredactive && mordred.getLevel() < config.getInt("MagicPoints.Mordred.Max")) { //if mordred's level is less than his maximum
            		mordred.setLevel(mordred.getLevel() + config.getInt("MagicPoints.Mordred.PointsPerGive")); //give mordred more points per give
            	}
			}
		}.runTaskTimer(this, 0, (config.getInt("MagicPoints.Mordred.SecondsTillGivePoints") * 20)); //give mordred points every x seconds
		new BukkitRunnable() { //sorcerers' magic level repeating task
			@Override
			public void run() {
				if (end) { //if the game ended
            		this.cancel(); //cancel the task
            		return;
            	}
            	if (playing) { //if a game is in play
            		for (Player p : sorcerers) { //for every sorcerer
            			if (p.getLevel() < config.getInt("MagicPoints.Sorcerers.Max")) { //if sorcerer's magic level is less than his maximum
            				p.setLevel(p.getLevel() + config.getInt("MagicPoints.Sorcerers.PointsPerGive")); //give sorcerer more points per give
            			}
            		}
            	}
			}
		}.runTaskTimer(this, 0, (config.getInt("MagicPoints.Sorcerers.SecondsTillGivePoints") * 20)); //give sorcerers points every x seconds
		new BukkitRunnable() { //player hunger repeating task
			@Override
			public void run() {
				if (end) { //if a game is ending
            		this.cancel(); //cancel the task
            		return;
            	}
            	if (playing) { //if a game is in play
            		for (Player p : w.getPlayers()) { //for all in-game players
            			p.setFoodLevel(20); //make their food level 20
            		}
            	}
			}
		}.runTaskTimer(this, 0, 20); //make sure player hunger is 20 every second
	}
	
	@SuppressWarnings("deprecation")
	public void handlePlayerLoss(Player p) { //handle a player's lose and check if any loss conditions are met
		if (p == king) { //if the player was King Arthur
			kingactive = false; //set kingactive to false
		}
		if (p == merlin) { //if the player was Merlin
			merlinactive = false; //set merlinactive to false
		}
		if (p == mordred) { //if the player was Mordred
			mordredactive = false; //set mordredactive to false
		}
		if (knights.contains(p)) { //if the player was a knight
			knights.remove(p); //remove the player from the knights list
		}
		if (sorcerers.contains(p)) { //if the player was a sorcerer
			sorcerers.remove(p); //remove the player from the sorcerers list
		}
		if (!kingactive) { //if king arthur is dead
			if (merlinactive) { //if merlin is alive
				if (!gaveExcalibur) { //if merlin HASN'T gotten excalibur yet
					merlin.sendRawMessage(ChatColor.YELLOW + "With " + king.getDisplayName() + ChatColor.YELLOW + " dead, only you can stop " + mordred.getDisplayName() + ChatColor.YELLOW + ".");
					merlin.sendRawMessage(ChatColor.YELLOW + "You must use " + ChatColor.GOLD + "Excalibur" + ChatColor.YELLOW + " to slay him!");
					merlin.getInventory().addItem(mi.excalibur()); //give merlin excalibur
					gaveExcalibur = true; //merlin has now gotten excalibur
				}
			}
			else { //merlin is dead or there is no merlin
				if (!announced) { //we haven't announced anything yet
					for (Player p2 : w.getPlayers()) { //for all in-game players
						p2.sendRawMessage(kingname + ChatColor.RED + " and " + merlinname + ChatColor.RED + " have " + ChatColor.DARK_RED + "died" + ChatColor.RED + "!");
					}
					if (!mordredactive) { //mordred is dead
						for (Player p2 : w.getPlayers()) { //for all in-game players
							p2.sendRawMessage(ChatColor.RED + "The only hope for the " + ChatColor.AQUA + "Knights of the Round Table" + ChatColor.RED + " is to " + ChatColor.DARK_RED + "slay" + ChatColor.RED + " the remaining " + ChatColor.DARK_PURPLE + "sorcerers" + ChatColor.RED + ".");
						}
					}
					else { //mordred is alive
						for (Player p2 : w.getPlayers()) { //for all in-game players
							p2.sendRawMessage(ChatColor.RED + "The only hope for the " + ChatColor.AQUA + "Knights of the Round Table" + ChatColor.RED + " is to " + ChatColor.DARK_RED + "slay " + mordredname + ChatColor.RED + " and his remaining " + ChatColor.DARK_PURPLE + "sorcerers" + ChatColor.RED + ".");
						}
					}
					announced = true; //we announced something
				}
			}
		}
		// The sorcerers' win is checked before the knights' win. endGame sets end at once, so if
		// one loss wipes out both sides only SORCERERS is reported, and the !end guards stop a
		// second endGame while the first is still pending.
		if (!kingactive && !merlinactive && knights.size() == 0 && !end) { //if there is no more king, no merlin, and knights means the sorcerers win
			for (Player p2 : w.getPlayers()) { //for all in-game players
				p2.sendRawMessage(kingname + ChatColor.RED + " and his " + ChatColor.AQUA + "knights" + ChatColor.RED + " have been " + ChatColor.DARK_RED + "slain" + ChatColor.RED + "!");
				p2.sendRawMessage(mordredname + ChatColor.YELLOW + " and his " + ChatColor.DARK_PURPLE + "sorcerers" + ChatColor.YELLOW + " have " + ChatColor.GOLD + "won" + ChatColor.YELLOW + "!");
			}
			endGame(MerlinEndEvent.Winner.SORCERERS); //sorcerers win
		}
		if (!mordredactive && sorcerers.size() == 0 && !end) { //if there is no more mordred and no more sorcerers means the knights win
			for (Player p2 : w.getPlayers()) { //for all in-game players
				p2.sendRawMessage(mordredname + ChatColor.RED + " and his " + ChatColor.DARK_PURPLE + "sorcerers" + ChatColor.RED + " have been " + ChatColor.DARK_RED + "slain" + ChatColor.RED + "!");
				p2.sendRawMessage(kingname + ChatColor.YELLOW + " and his " + ChatColor.AQUA + "knights" + ChatColor.YELLOW + " have " + ChatColor.GOLD + "won" + ChatColor.YELLOW + "!");
			}
			endGame(MerlinEndEvent.Winner.KNIGHTS); //knights win
		}
	}
	
	/**
	 * end is set now so the repeating tasks and the win checks stop. The reset itself runs 200
	 * ticks (10 seconds) later.
	 */
	public void endGame(MerlinEndEvent.Winner winner) { //end the game
		end = true;
		for (Player p : w.getPlayers()) { //for all in-game players
			p.sendRawMessage(ChatColor.GREEN + "Thanks for playing Merlin! Game ending...");
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				playing = false; //stop the game
				end = false; //we are done ending the game
				// Players are sent back to their saved locations before unloadWorld, because
				// Bukkit will not unload a world that still has players in it.
				for (Player p : w.getPlayers()) { //for all in-game players
					returnStats(p); //return their stats
					for (Player p2 : souls) { //for all souls
						p.showPlayer(p2); //show all of them
						p.removePotionEffect(PotionEffectType.INVISIBILITY); //clear the player's invisibility
					}
				}
				MerlinEndEvent endevent = new MerlinEndEvent(winner); //create the end event with the winning side
				Bukkit.getServer().getPluginManager().callEvent(endevent); //Launch it into midair for other plugins to snatch
				File wfile = w.getWorldFolder(); //delete the in-game world
				// false discards unsaved chunks, and the world folder is then deleted from disk.
				Bukkit.unloadWorld(w, false);
				deleteDirectory(wfile);
				merlin = null; //reset variables
				chosenking = null;
				chosenmerlin = null;
				chosenmordred = null;
				kingactive = true;
				merlinactive = false;
				mordredactive = true;
				soulfrenzy = false;
				announcedStart = false;
				gaveExcalibur = false;
				joined = Collections.synchronizedList(new ArrayList<Player>());
				knights = Collections.synchronizedList(new ArrayList<Player>());
				sorcerers = Collections.synchronizedList(new ArrayList<Player>());
				souls = Collections.synchronizedList(new ArrayList<Player>());
				summonedmobs = Collections.synchronizedList(new ArrayList<LivingEntity>());
				announced = false;
				// A new scoreboard is built because the old teams still hold the last game's
				// players, and the same team name cannot be registered twice on one scoreboard.
				scoreboard = Bukkit.getScoreboardManager().getNewScoreboard(); //update scoreboard
				kingTeam = scoreboard.registerNewTeam("King");
				merlinTeam = scoreboard.registerNewTeam("Merlin");
				mordredTeam = scoreboard.registerNewTeam("Mordred");
				knightTeam = scoreboard.registerNewTeam("Knights");
				sorcererTeam = scoreboard.registerNewTeam("Sorcerers");
				kingTeam.setPrefix(ChatColor.GREEN + "");
				merlinTeam.setPrefix(ChatColor.BLUE + "");
				mordredTeam.setPrefix(ChatColor.DARK_RED + "");
				knightTeam.setPrefix(ChatColor.AQUA + "");
				knightTeam.setAllowFriendlyFire(false);
				sorcererTeam.setPrefix(ChatColor.DARK_PURPLE + "");
				sorcererTeam.setAllowFriendlyFire(false);
			}
		}.runTaskLater(this, 200);
	}
}
