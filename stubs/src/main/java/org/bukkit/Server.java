// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

// the server: a folder of worlds, the online players, the plug-in, its commands and events, and the ticks
public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Player> players = new ArrayList<Player>();
	private final Map<Integer, Entity> entities = new HashMap<Integer, Entity>();
	private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<BukkitRunnable, long[]>(); // next tick, period
	private long tick;
	private int lastEntityId;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
	}

	// reads plugin.yml, creates its main class with its commands and enables it
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.load(this, (String) description.get("name"));
		plugin.onEnable();
		print("Enabled " + description.get("name") + " " + description.get("version"));
		return plugin;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	// a typed command line without its slash, such as "merlin join"
	public void dispatchCommand(CommandSender sender, String line) {
		// Returns nothing in this stub, while Bukkit's dispatchCommand returns whether a command
		// of that name was found.
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			String[] args = new String[words.length - 1];
			System.arraycopy(words, 1, args, 0, args.length);
			command.execute(sender, words[0], args);
		}
	}

	public File getWorldContainer() {
		return folder;
	}

	// the loaded world of that name, or a new one in its folder
	public World createWorld(WorldCreator creator) {
		World world = worlds.get(creator.name());
		if (world == null) {
			world = new World(this, creator.name());
			new File(world.getWorldFolder(), "region").mkdirs();
			worlds.put(creator.name(), world);
		}
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public boolean unloadWorld(World world, boolean save) {
		// In this stub the save flag is ignored and a world with players in it is still unloaded.
		// Bukkit saves the world when asked and refuses to unload it while players are in it.
		return worlds.remove(world.getName(), world);
	}

	public Player join(String name) { // a player connects into "world"
		Player player = new Player(this, name);
		player.teleport(getWorld("world").getSpawnLocation());
		players.add(player);
		print(name + " joined the game");
		return player;
	}

	public void removePlayer(Player player) {
		players.remove(player);
		print(player.getName() + " left the game");
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players);
	}

	public Player getPlayer(String name) {
		// In this stub only a full name matches, in any case. Bukkit's getPlayer also accepts the
		// start of a name and returns the closest online match.
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public int nextEntityId() {
		return ++lastEntityId;
	}

	public void addEntity(Entity entity) {
		entities.put(entity.getEntityId(), entity);
		print(entity + " spawned in " + entity.getLocation());
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity.getEntityId());
		print(entity + " died");
	}

	public Entity getEntity(int id) {
		return entities.get(id);
	}

	// a message to every online player, printed once
	public void broadcastMessage(String message) {
		for (Player p : players) {
			p.getMessages().add(message);
		}
		print(message);
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	public void schedule(BukkitRunnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + Math.max(1, delay), period });
	}

	public void cancel(BukkitRunnable task) {
		tasks.remove(task);
	}

	// lets ticks pass, running the tasks that are due; a task may schedule or cancel tasks
	public void runTicks(long count) {
		for (long i = 0; i < count; i++) {
			tick++;
			for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks.keySet())) {
				long[] when = tasks.get(task);
				if (when != null && when[0] == tick) {
					if (when[1] > 0) {
						when[0] += when[1];
					} else {
						tasks.remove(task);
					}
					task.run();
				}
			}
		}
	}
}
