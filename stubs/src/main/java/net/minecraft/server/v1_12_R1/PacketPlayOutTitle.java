// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package net.minecraft.server.v1_12_R1;

/**
 * A title or subtitle shown to a player, or, with no action, only the title's timings.
 */
public class PacketPlayOutTitle implements Packet {

	public enum EnumTitleAction {
		TITLE, SUBTITLE
	}

	final EnumTitleAction action;
	final IChatBaseComponent text;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
		this.action = action;
		this.text = text;
	}

	public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
		this(null, null, fadeIn, stay, fadeOut);
	}
}
