// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit;

public enum ChatColor {

	GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
