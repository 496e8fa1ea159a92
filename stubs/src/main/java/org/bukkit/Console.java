// Stand-in for the Minecraft server's console (see README): it does the server's part from typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;

// starts a server on the folder given, loads the plug-in, then reads one line at a time
public final class Console {
	private static final String USAGE = "Lines: join NAME | NAME /COMMAND ARGS | NAME chat TEXT | NAME move | NAME hold SLOT | NAME right | NAME left"
			+ " | NAME click OTHER | NAME drop | NAME hit TARGET DAMAGE | NAME hurt DAMAGE | NAME quit | spawn WORLD TYPE | MOB target NAME | MOB hit TARGET DAMAGE | wait SECONDS | look NAME";

	private Console() {
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"), System.out);
		server.loadPlugin();
		System.out.println(USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.isBlank()) {
				continue;
			}
			try {
				run(server, line.trim().split(" +", 3));
			} catch (RuntimeException e) {
				System.out.println("Cannot read \"" + line.trim() + "\" (" + e.getMessage() + "). " + USAGE);
			}
		}
	}

	private static void run(Server server, String[] w) {
		if (w[0].equals("join")) {
			server.join(w[1]);
		} else if (w[0].equals("spawn")) {
			World world = server.getWorld(w[1]);
			world.spawnCreature(world.getSpawnLocation(), EntityType.valueOf(w[2].toUpperCase()), SpawnReason.NATURAL);
		} else if (w[0].equals("wait")) {
			server.runTicks(Long.parseLong(w[1]) * 20);
		} else if (w[0].equals("look")) {
			look(player(server, w[1]));
		} else if (w[0].matches("\\d+") && w[1].equals("target")) {
			((LivingEntity) entity(server, w[0])).chooseTarget(player(server, w[2]));
		} else if (w[0].matches("\\d+") && w[1].equals("hit")) {
			String[] args = w[2].split(" +");
			target(server, args[0]).damage(Double.parseDouble(args[1]), entity(server, w[0]));
		} else if (w[1].startsWith("/")) {
			player(server, w[0]).performCommand((w[1] + (w.length > 2 ? " " + w[2] : "")).substring(1));
		} else {
			act(server, player(server, w[0]), w[1], w.length > 2 ? w[2] : "");
		}
	}

	private static void act(Server server, Player p, String action, String rest) {
		String[] args = rest.split(" +");
		switch (action) {
		case "chat" -> p.chat(rest);
		case "move" -> p.move();
		case "hold" -> p.getInventory().setHeldItemSlot(Integer.parseInt(args[0]));
		case "right" -> p.click(Action.RIGHT_CLICK_AIR);
		case "left" -> p.click(Action.LEFT_CLICK_AIR);
		case "click" -> p.click(player(server, args[0]));
		case "drop" -> p.drop();
		case "hit" -> p.hit(target(server, args[0]), Double.parseDouble(args[1]));
		case "hurt" -> p.damage(Double.parseDouble(args[0]));
		case "quit" -> p.quit();
		default -> throw new IllegalArgumentException("no action " + action);
		}
	}

	private static Player player(Server server, String name) {
		Player p = server.getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return p;
	}

	private static LivingEntity target(Server server, String name) { // a player by name, a mob by number
		return (LivingEntity) (name.matches("\\d+") ? entity(server, name) : player(server, name));
	}

	private static Entity entity(Server server, String id) {
		Entity e = server.getEntity(Integer.parseInt(id));
		if (e == null) {
			throw new IllegalArgumentException("no mob #" + id);
		}
		return e;
	}

	// what the player's screen shows
	private static void look(Player p) {
		System.out.println(p.getName() + " (" + ChatColor.stripColor(p.getDisplayName()) + ") in " + p.getLocation());
		System.out.println("  health " + p.getHealth() + ", level " + p.getLevel() + ", food " + p.getFoodLevel() + ", " + p.getGameMode()
				+ (p.getAllowFlight() ? ", can fly" : "") + ", holding slot " + p.getInventory().getHeldItemSlot());
		ItemStack[] items = p.getInventory().getContents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				System.out.println("  slot " + i + ": " + ChatColor.stripColor(items[i].toString()));
			}
		}
		String[] armour = { "boots", "leggings", "chestplate", "helmet" };
		ItemStack[] worn = p.getInventory().getArmorContents();
		for (int i = 0; i < worn.length; i++) {
			if (worn[i] != null) {
				System.out.println("  " + armour[i] + ": " + ChatColor.stripColor(worn[i].toString()));
			}
		}
		System.out.println("  effects " + p.getActivePotionEffects());
		String unseen = "";
		for (Player other : Bukkit.getServer().getOnlinePlayers()) {
			if (other != p && !p.canSee(other)) {
				unseen += " " + other.getName();
			}
		}
		System.out.println("  cannot see:" + unseen);
	}
}
