// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit;

public record Color(int rgb) {
	public static final Color WHITE = fromRGB(255, 255, 255);
	public static final Color GREEN = fromRGB(0, 128, 0);
	public static final Color RED = fromRGB(255, 0, 0);

	public static Color fromRGB(int red, int green, int blue) {
		return new Color((red << 16) | (green << 8) | blue);
	}
}
