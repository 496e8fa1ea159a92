// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private final int id = Bukkit.getServer().nextEntityId(); // the number the console names it by
	private Location location;

	public Entity(EntityType type) {
		this.type = type;
	}

	public int getEntityId() {
		return id;
	}

	/**
	 * Throws before any teleport, unlike Bukkit.
	 */
	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "#" + id + " " + type;
	}
}
