package fendebex.Merlin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MerlinItems {
	
	//the named items of the game: Excalibur and the spells
	
	public ItemStack excalibur() { //King Arthur's sword
		return item(Material.GOLD_SWORD, ChatColor.GOLD + "Excalibur", ChatColor.YELLOW + "Only this blade can slay Mordred...");
	}
	
	public ItemStack fireball() { //right-click to shoot a small fireball
		return item(Material.FIREBALL, ChatColor.RED + "Fireball", ChatColor.GRAY + "Right-click to cast a fireball.");
	}
	
	public ItemStack frenzy() { //right-click to bring the souls back for a while
		return item(Material.GHAST_TEAR, ChatColor.AQUA + "Soul Frenzy", ChatColor.GRAY + "Right-click to call the souls to your side.");
	}
	
	public ItemStack witherSkull() { //right-click to shoot a wither skull
		return item(Material.NETHER_STAR, ChatColor.DARK_GRAY + "Wither Skull", ChatColor.GRAY + "Right-click to cast a wither skull.");
	}
	
	public ItemStack summonUndead() { //right-click to raise a zombie or a skeleton
		return item(Material.BONE, ChatColor.DARK_GREEN + "Summon Undead", ChatColor.GRAY + "Right-click to raise the dead.");
	}
	
	private ItemStack item(Material type, String name, String description) { //one item with a name and a description
		ItemStack item = new ItemStack(type, 1);
		ItemMeta meta = item.getItemMeta();
		List<String> lore = new ArrayList<String>();
		meta.setDisplayName(name);
		lore.add(description);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
}
