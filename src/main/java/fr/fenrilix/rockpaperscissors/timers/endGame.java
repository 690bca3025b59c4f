/*
 * Runs the end-of-match sequence over six runs, with timer going from 5 down to 0. On each run it
 * calls ArtificeListeners.artifice at, and closes the inventory of, each player who is still
 * online and in main.participants. On the last run it resets both players' game state and cancels
 * itself.
 */
package fr.fenrilix.rockpaperscissors.timers;

import fr.fenrilix.rockpaperscissors.Main;
import fr.fenrilix.rockpaperscissors.listeners.ArtificeListeners;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class endGame extends BukkitRunnable{

	private Main main;
	private int timer = 5;
	private Player player1;
	private Player player2;
	
	public endGame(Main main,Player player1,Player player2) {
		this.main = main;
		this.player1 = player1;
		this.player2 = player2;
	}
	
	@Override
	public void run() {
		// Each player is checked separately, so one player leaving does not stop the effects for
		// the other.
		if(Bukkit.getPlayer(player1.getName()) != null && main.participants.contains(player1)) {
			ArtificeListeners.artifice(player1.getLocation());
		}
		
		if(Bukkit.getPlayer(player2.getName()) != null && main.participants.contains(player2)) {
			ArtificeListeners.artifice(player2.getLocation());
		}
		
		if(Bukkit.getPlayer(player1.getName()) != null && main.participants.contains(player1)) {
			player1.closeInventory();
		}
		
		if(Bukkit.getPlayer(player2.getName()) != null && main.participants.contains(player2)) {
			player2.closeInventory();
		}
		
		if(timer == 0){
			main.resetVarsGame(player1);
			main.resetVarsGame(player2);
			this.cancel();
		}
		
		timer--;
	}
}
