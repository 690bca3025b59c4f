/*
 * Counts down before a match between two paired players, and stops and resets both if the pairing
 * breaks. Each run first checks that both players are online, that main.players maps player1 to
 * player2 and that both are still in main.participants. It then shows the remaining count on their
 * level bar, and at zero opens the game GUI for both and hands over to a GameCycle run every 20
 * ticks.
 */
package fr.fenrilix.rockpaperscissors.timers;

import fr.fenrilix.rockpaperscissors.Main;
import fr.fenrilix.rockpaperscissors.Reflection;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Autostart extends BukkitRunnable{

	/**
	 * Remaining count, decremented at the end of every valid run, so successive runs see 5, 4, 3,
	 * 2, 1 and then 0.
	 */
	private int timer = 5;
	private Main main;
	private GameCycle cycle;
	private Player player1;
	private Player player2;
		
	public Autostart(Main main, Player player1,Player player2) {
		this.main = main;
		this.player1 = player1;
		this.player2 = player2;
	}
	
	@Override
	public void run() {
		
		// The pairing is compared by reference (==), so player2 must be the same Player object
		// that is stored for player1.
		if(player1 == null || player2 == null || Bukkit.getPlayer(player1.getName()) == null || Bukkit.getPlayer(player2.getName()) == null || !(main.players.containsKey(player1)) || !(main.players.get(player1) == player2) || player1 == player2 || !(main.participants.contains(player1)) || !(main.participants.contains(player2))) {
			player1.sendMessage(main.getPrefix() + main.getConfig().getString("gameCanceled"));
			player2.sendMessage(main.getPrefix() + main.getConfig().getString("gameCanceled"));
			// On this failure path both players' game state is cleared before the task is
			// cancelled.
			main.resetVarsGame(player1);
			main.resetVarsGame(player2);
			this.cancel();
		}else{
			player1.setLevel(timer);
			player2.setLevel(timer);
			if(timer == 15 || timer == 10 || timer == 5 || timer == 4 || timer == 3 || timer == 2 || timer == 1) {
				player1.sendMessage(main.getPrefix() + main.getConfig().getString("gameStartCountdown") + " §e" + timer + "§6s");
				player2.sendMessage(main.getPrefix() + main.getConfig().getString("gameStartCountdown") + " §e" + timer + "§6s");
					 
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
                
		        player1.sendMessage(main.getPrefix() + main.getConfig().getString("gameStarted"));
		        player2.sendMessage(main.getPrefix() + main.getConfig().getString("gameStarted"));
		        
		        // GameCycle starts with no delay and a period of 20 ticks, which is one second at
		        // the server's normal tick rate.
		        cycle = new GameCycle(main,player1,player2);
				cycle.runTaskTimer(this.main, 0, 20);
		        
				this.cancel();
			}
			timer--;
		}
		
	}
}
