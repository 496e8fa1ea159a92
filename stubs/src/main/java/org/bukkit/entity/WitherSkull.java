// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

public class WitherSkull extends Projectile {
	public WitherSkull() {
		super(EntityType.WITHER_SKULL);
	}
}
