/*
 * Plays a short 3-2-1 countdown and then reopens the game GUI for both players. It stops silently,
 * with no messages or resets, if the pairing, participation or saved-level checks fail or if
 * either player has a non-null entry in main.motions.
 */
package fr.fenrilix.rockpaperscissors.timers;

import fr.fenrilix.rockpaperscissors.Main;
import fr.fenrilix.rockpaperscissors.Reflection;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RoundCount extends BukkitRunnable{

	private int timer = 3;
	private int timerMax = 3;
	private Main main;
	private Player player1;
	private Player player2;
		
	public RoundCount(Main main, Player player1,Player player2) {
		this.main = main;
		this.player1 = player1;
		this.player2 = player2;
	}
	
	@Override
	public void run() {
		
		// A non-null main.motions value for either player ends the countdown, so the GUI is
		// reopened only while both entries are null.
		if(player1 == null || player2 == null || Bukkit.getPlayer(player1.getName()) == null || Bukkit.getPlayer(player2.getName()) == null || !(main.players.containsKey(player1)) || !(main.players.get(player1) == player2) || player1 == player2 || !(main.participants.contains(player1)) || !(main.participants.contains(player2)) || !(main.oldLevels.containsKey(player1)) || !(main.oldLevels.containsKey(player2)) || main.motions.get(player1) != null || main.motions.get(player2) != null) {
			this.cancel();
		}else{
			// Titles and sounds go out on the runs where the counter is 3, 2 and 1; the fourth
			// run, at 0, opens the GUI and plays the end sound instead.
			if(timer == 3 || timer == 2 || timer == 1) {
		        Reflection reflection = new Reflection();
		        reflection.sendTitle(player1, "§6" + timer, "",10, 20, 10);  
		        reflection.sendTitle(player2, "§6" + timer, "",10, 20, 10);

		        player1.playSound(player1.getLocation(),Sound.valueOf(main.getSoundVersion("StartCountdown")), 10, 0.5f);
		        player2.playSound(player2.getLocation(),Sound.valueOf(main.getSoundVersion("StartCountdown")), 10, 0.5f);
			}
			
			if(timer == 0){
				main.GuiGame(player1);
				main.GuiGame(player2);
				
                player1.playSound(player1.getLocation(),Sound.valueOf(main.getSoundVersion("StartCountdownEnd")), 10, 0.5f);
                player2.playSound(player2.getLocation(),Sound.valueOf(main.getSoundVersion("StartCountdownEnd")), 10, 0.5f);
                
		        this.cancel();
			}
			timer--;
		}
		
	}
}
