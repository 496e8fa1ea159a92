// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), BLUE('9'), RESET('r'), GREEN('a'), DARK_RED('4'), AQUA('b'), DARK_PURPLE('5'), GRAY('7'), DARK_GRAY('8'), YELLOW('e'), GOLD('6'), RED('c'), UNDERLINE('n'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) { // the text as the console prints it
		return text.replaceAll("\u00a7.", "");
	}
}
