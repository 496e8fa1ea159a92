// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

// a loaded world: its folder under the server folder, the players in it, and what spawns in it
public class World {
	private final Server server;
	private final String name;
	private Difficulty difficulty = Difficulty.NORMAL;

	World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return new File(server.getWorldContainer(), name);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Player p : server.getOnlinePlayers()) {
			if (p.getWorld() == this) {
				players.add(p);
			}
		}
		return players;
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getDeclaredConstructor().newInstance();
			entity.teleport(location);
			server.addEntity(entity);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type + " cannot be spawned", e);
		}
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return spawnCreature(location, type, SpawnReason.CUSTOM);
	}

	// a creature spawns unless a plug-in cancels it; a cancelled one is returned but not in the world
	public LivingEntity spawnCreature(Location location, EntityType type, SpawnReason reason) {
		LivingEntity creature = new LivingEntity(type);
		creature.teleport(location);
		CreatureSpawnEvent event = new CreatureSpawnEvent(creature, reason);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.print(reason + " spawn of " + type + " in " + name + " cancelled");
		} else {
			server.addEntity(creature);
		}
		return creature;
	}
}
