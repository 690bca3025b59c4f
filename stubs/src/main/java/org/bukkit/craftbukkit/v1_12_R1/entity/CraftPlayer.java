// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * A player of the stand-in server. What the player sees or hears is printed, led by the name.
 */
public class CraftPlayer implements Player {

	/** The connection that the server's packets, such as titles, go through. */
	public final PlayerConnection playerConnection = new PlayerConnection(this);
	/** Permissions taken from this player; the others are as plugin.yml gives them. */
	public final Set<String> takenPermissions = new HashSet<>();
	private final CraftServer server;
	private final String name;
	private final Location location;
	private int level;
	private Inventory openInventory;
	private boolean online = true;

	public CraftPlayer(CraftServer server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	/** The server's own object behind this player, which holds its connection. */
	public CraftPlayer getHandle() {
		return this;
	}

	/** Prints a line that this player sees; a player who left sees nothing. */
	public void show(String text) {
		if(online) {
			server.print(name + ": " + text);
		}
	}

	public void quit() {
		online = false;
		openInventory = null;
	}

	/** Clicks a slot of the open inventory. */
	public void click(int slot) {
		if(openInventory == null) {
			show("has no inventory open");
		} else {
			server.callEvent(new InventoryClickEvent(this, openInventory, slot));
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		show(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return !takenPermissions.contains(permission) && server.isDefaultPermission(permission);
	}

	@Override
	public void chat(String message) {
		if(message.startsWith("/")) {
			server.dispatchCommand(this, message.substring(1));
		} else {
			for(Player player : server.getOnlinePlayers()) {
				player.sendMessage("<" + name + "> " + message);
			}
		}
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		if(level != this.level) {
			show("level " + level);
		}
		this.level = level;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("hears " + sound);
	}

	@Override
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show("opens " + inventory);
	}

	@Override
	public void closeInventory() {
		if(openInventory != null) {
			show("closes \"" + openInventory.getTitle() + "\"");
			openInventory = null;
		}
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent component) {
				show(component.toLegacyText());
				showClicks(component);
			}
		};
	}

	/** One line for each part of a chat line that runs a command when clicked. */
	private void showClicks(BaseComponent component) {
		if(component.getClickEvent() != null) {
			show("click on \"" + component.toPlainText() + "\" runs " + component.getClickEvent().getValue());
		}
		if(component.getExtra() != null) {
			for(BaseComponent extra : component.getExtra()) {
				showClicks(extra);
			}
		}
	}
}
