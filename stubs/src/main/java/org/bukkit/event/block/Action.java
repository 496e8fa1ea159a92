// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
