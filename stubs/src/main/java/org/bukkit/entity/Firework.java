// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework implements Entity {

	private final Location location;
	private FireworkMeta meta = new FireworkMeta();

	public Firework(Location location) {
		this.location = location;
	}

	public FireworkMeta getFireworkMeta() {
		return meta;
	}

	/**
	 * Launches the firework with these effects: every player within 16 blocks sees it.
	 */
	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta;
		for(Player player : Bukkit.getOnlinePlayers()) {
			if(player.getLocation().distance(location) < 16) {
				((CraftPlayer) player).show("sees a firework at " + location + ": " + meta.getEffects());
			}
		}
	}
}
