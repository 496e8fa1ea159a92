// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Scoreboard {
	private final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	public Team registerNewTeam(String name) {
		// A null name is accepted here; Bukkit throws IllegalArgumentException for it.
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team " + name + " already exists");
		}
		Team team = new Team();
		teams.put(name, team);
		return team;
	}

	public Team getPlayerTeam(Player player) {
		for (Team team : teams.values()) {
			if (team.hasPlayer(player)) {
				return team;
			}
		}
		return null;
	}
}
