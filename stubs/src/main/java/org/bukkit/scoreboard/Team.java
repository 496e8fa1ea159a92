// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Team {
	private final Set<Player> players = new HashSet<Player>();
	private String prefix = "";
	private boolean friendlyFire = true;

	public void setPrefix(String prefix) {
		// Null is kept here; Bukkit throws IllegalArgumentException.
		this.prefix = prefix;
	}

	public boolean allowFriendlyFire() {
		return friendlyFire;
	}

	public void setAllowFriendlyFire(boolean allow) {
		friendlyFire = allow;
	}

	public void addPlayer(Player player) {
		players.add(player);
	}

	public boolean hasPlayer(Player player) {
		return players.contains(player);
	}
}
