// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {
	private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	public void addEffects(FireworkEffect... effects) {
		Collections.addAll(this.effects, effects);
	}

	public void setPower(int power) {
		this.power = power;
	}
}
