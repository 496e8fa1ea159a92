// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
	private final EntityEquipment equipment = new EntityEquipment();
	private double health = 20;
	private Entity target; // the entity a mob goes after

	public LivingEntity(EntityType type) {
		super(type);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Takes any value, unlike Bukkit, which throws outside 0 to the maximum health.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public Entity getTarget() {
		return target;
	}

	// the mob picks a target: other plug-ins may change or clear it
	public void chooseTarget(Entity target) {
		EntityTargetEvent event = new EntityTargetEvent(this, target);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			this.target = event.getTarget();
		}
		Bukkit.getServer().print(this + " targets " + (this.target == null ? "nothing" : this.target));
	}

	public void damage(double amount) {
		damage(amount, null);
	}

	// a hit from source (or damage from no one): unless cancelled health drops, and at 0 the entity dies
	public void damage(double amount, Entity source) {
		EntityDamageEvent event = source == null ? new EntityDamageEvent(this) : new EntityDamageByEntityEvent(source, this);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		health = Math.max(0, health - amount);
		if (health == 0) {
			die(source);
		}
	}

	protected void die(Entity killer) {
		Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
		Bukkit.getServer().removeEntity(this);
	}
}
