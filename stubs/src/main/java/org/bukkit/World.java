// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

/**
 * The stand-in's one world. Fireworks are the only entities that the plug-in spawns.
 */
public class World {

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		return clazz.cast(new Firework(location));
	}
}
