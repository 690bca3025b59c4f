// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
