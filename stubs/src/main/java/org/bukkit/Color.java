// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit;

public final class Color {

	public static final Color ORANGE = new Color("ORANGE");

	private final String name;

	private Color(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
