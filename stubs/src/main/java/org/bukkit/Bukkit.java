// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

// the running server, for code that has no reference to it
public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	static void setServer(Server running) {
		server = running;
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	public static boolean unloadWorld(World world, boolean save) {
		return server.unloadWorld(world, save);
	}

	public static File getWorldContainer() {
		return server.getWorldContainer();
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
