// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
	private final double damage;

	public EntityDamageEvent(Entity entity, double damage) {
		super(entity);
		this.damage = damage;
	}
}
