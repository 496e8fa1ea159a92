// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	private Color color;

	public void setColor(Color color) {
		// Null stays null here; Bukkit treats null as the default leather colour.
		this.color = color;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(color, ((LeatherArmorMeta) o).color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), color);
	}

	@Override
	public String toString() {
		return super.toString() + (color == null ? "" : String.format(" colour #%06x", color.rgb()));
	}
}
