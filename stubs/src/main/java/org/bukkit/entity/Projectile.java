// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

// a shot, such as a fireball: what it hits is hit by it, and it remembers who shot it
public class Projectile extends Entity {
	private ProjectileSource shooter;

	public Projectile(EntityType type) {
		super(type);
	}

	public ProjectileSource getShooter() {
		return shooter;
	}

	public void setShooter(ProjectileSource shooter) {
		this.shooter = shooter;
	}
}
