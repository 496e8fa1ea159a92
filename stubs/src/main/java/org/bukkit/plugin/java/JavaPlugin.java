// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File configFile;
	private FileConfiguration config;
	private final Logger logger = Logger.getAnonymousLogger();

	// the server hands the plug-in its folder, plugins/<name>/, before enabling it
	public void load(Server server, String name) {
		this.server = server;
		configFile = new File(server.getWorldContainer(), "plugins/" + name + "/config.yml");
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.print("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * A load error throws here; Bukkit logs it and still returns a config.
	 */
	public FileConfiguration getConfig() {
		try {
			if (config == null) {
				config = new FileConfiguration(configFile);
			}
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			logger.severe("Could not save " + configFile + ": " + e);
		}
	}

	public void saveDefaultConfig() { // the plug-in ships no config.yml of its own: a missing file gets the values held
		// Bukkit copies the jar's config.yml here instead.
		if (!configFile.exists()) {
			saveConfig();
		}
	}
}
