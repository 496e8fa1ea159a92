// Stand-in for the MCStats Metrics class (see README): its stats server is gone, so it sends nothing.
package fendebex.Merlin;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) throws IOException {
	}

	public void start() {
	}
}
