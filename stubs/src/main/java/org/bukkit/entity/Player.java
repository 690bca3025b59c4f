// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends HumanEntity, CommandSender {

	String getName();

	boolean hasPermission(String name);

	/** Says a chat line; a line that starts with / runs that command. */
	void chat(String message);

	int getLevel();

	void setLevel(int level);

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);

	void openInventory(Inventory inventory);

	void closeInventory();

	Spigot spigot();

	abstract class Spigot {

		public abstract void sendMessage(BaseComponent component);
	}
}
