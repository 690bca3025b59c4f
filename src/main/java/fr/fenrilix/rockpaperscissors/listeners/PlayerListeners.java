package fr.fenrilix.rockpaperscissors.listeners;

import fr.fenrilix.rockpaperscissors.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Turns a click in the chooser GUI into the player's motion.
 */
public class PlayerListeners implements Listener {

	private Main main;

	public PlayerListeners(Main main) {
		this.main = main;
	}

	/**
	 * The GUI is known by its title. Every click in it is cancelled, so no item can be taken.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if(!(event.getInventory().getTitle().equals(main.getConfig().getString("titleGui")))) {
			return;
		}
		event.setCancelled(true);
		Player player = (Player) event.getWhoClicked();
		ItemStack item = event.getCurrentItem();
		if(item == null) {
			return;
		}
		if(item.getType() == Material.STONE) {
			main.processChoosing(player, "ROCK");
		} else if(item.getType() == Material.PAPER) {
			main.processChoosing(player, "PAPER");
		} else if(item.getType() == Material.SHEARS) {
			main.processChoosing(player, "SCISSORS");
		}
	}
}
