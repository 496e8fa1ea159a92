// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.inventory;

public class EntityEquipment {
	protected ItemStack[] armor = new ItemStack[4]; // boots, leggings, chestplate, helmet
	private ItemStack hand;

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack item) {
		hand = item;
	}
}
