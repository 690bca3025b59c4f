/*
 * Spawns a firework entity at the given location, in that location's own world, and gives its meta
 * one effect whose only setting is the color orange.
 */
package fr.fenrilix.rockpaperscissors.listeners;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class ArtificeListeners {

	/**
	 * Launches one firework at this location, with one effect.
	 */
	public static void artifice(Location location) {
		// A location without a world throws NullPointerException here.
		Firework firework = location.getWorld().spawn(location, Firework.class);
		FireworkMeta meta = firework.getFireworkMeta();
		meta.addEffect(FireworkEffect.builder().withColor(Color.ORANGE).build());
		firework.setFireworkMeta(meta);
	}
}
