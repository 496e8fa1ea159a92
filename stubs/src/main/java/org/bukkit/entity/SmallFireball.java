// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

public class SmallFireball extends Projectile {
	public SmallFireball() {
		super(EntityType.SMALL_FIREBALL);
	}
}
