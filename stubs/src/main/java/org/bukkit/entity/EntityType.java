// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, SKELETON, FIREWORK, SMALL_FIREBALL, WITHER_SKULL
}
