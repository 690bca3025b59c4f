// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class PlayerConnection {

	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	/** Shows a title or subtitle to the player; a timings packet shows nothing. */
	public void sendPacket(Packet packet) {
		if(packet instanceof PacketPlayOutTitle && ((PacketPlayOutTitle) packet).action != null) {
			PacketPlayOutTitle title = (PacketPlayOutTitle) packet;
			player.show(title.action.name().toLowerCase() + " " + title.text.getText());
		}
	}
}
