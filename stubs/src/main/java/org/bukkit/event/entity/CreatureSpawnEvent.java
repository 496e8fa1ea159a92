// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
	private final SpawnReason reason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
		super(entity);
		this.reason = reason;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public SpawnReason getSpawnReason() {
		return reason;
	}

	public enum SpawnReason {
		NATURAL, CUSTOM
	}
}
