// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends EntityEquipment {
	private ItemStack[] contents = new ItemStack[36];
	private int held; // the slot in hand

	public void addItem(ItemStack... items) { // each item takes the first empty slot
		for (ItemStack item : items) {
			int slot = Arrays.asList(contents).indexOf(null);
			if (slot >= 0) {
				contents[slot] = new ItemStack(item);
			}
		}
	}

	public void removeItem(ItemStack... items) { // each item takes away the first equal stack
		for (ItemStack item : items) {
			int slot = Arrays.asList(contents).indexOf(item);
			if (slot >= 0) {
				contents[slot] = null;
			}
		}
	}

	public void clear() {
		contents = new ItemStack[36];
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	public void setArmorContents(ItemStack[] items) {
		armor = items == null ? new ItemStack[4] : items.clone();
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	@Override
	public ItemStack getItemInHand() { // an empty hand holds air
		return contents[held] == null ? new ItemStack(Material.AIR, 0) : contents[held];
	}

	@Override
	public void setItemInHand(ItemStack item) {
		contents[held] = item;
	}
}
