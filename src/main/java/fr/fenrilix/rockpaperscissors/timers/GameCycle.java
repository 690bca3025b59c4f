/*
 * Runs the timed match once the pre-game countdown ends, counting down the configured game length
 * and closing the match through main.processFinishGame. Each run repeats the pairing checks used
 * by the countdown and also requires both players to be in main.oldLevels. A failed check and
 * reaching zero both call processFinishGame and cancel the task.
 */
package fr.fenrilix.rockpaperscissors.timers;

import fr.fenrilix.rockpaperscissors.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GameCycle extends BukkitRunnable{

	private Main main;
	/**
	 * The constructor overwrites both timer fields from the gameDuration config value; timerMax
	 * then stays fixed, so the announcement points can be derived from it.
	 */
	private int timer = 60;
	private int timerMax = 60;
	private Player player1;
	private Player player2;
		
	public GameCycle(Main main, Player player1,Player player2) {
		this.main = main;
		this.player1 = player1;
		this.player2 = player2;
		this.timer = main.getConfig().getInt("gameDuration");
		this.timerMax = main.getConfig().getInt("gameDuration");
	}
	
	@Override
	public void run() {
		
		if(player1 == null || player2 == null || Bukkit.getPlayer(player1.getName()) == null || Bukkit.getPlayer(player2.getName()) == null || !(main.players.containsKey(player1)) || !(main.players.get(player1) == player2) || player1 == player2 || !(main.participants.contains(player1)) || !(main.participants.contains(player2)) || !(main.oldLevels.containsKey(player1)) || !(main.oldLevels.containsKey(player2))) {
			player1.sendMessage(main.getPrefix() + main.getConfig().getString("gameCanceled"));
			player2.sendMessage(main.getPrefix() + main.getConfig().getString("gameCanceled"));
			main.processFinishGame(player1,player2);
			this.cancel();
		}else{
			player1.setLevel(timer);
			player2.setLevel(timer);
			
			// Only the first run sees timer equal to timerMax, so the duration and the choice
			// prompt are sent once.
			if(timer == timerMax) {
				player1.sendMessage(main.getPrefix() + main.getConfig().getString("gameWillFinish") + " §e" + timer + "§6s");
				player2.sendMessage(main.getPrefix() + main.getConfig().getString("gameWillFinish") + " §e" + timer + "§6s");
				
				player1.sendMessage("§7§m-----------------------------------------------");
				player1.sendMessage("");
				player1.sendMessage(main.getConfig().getString("chooseOne"));
				player1.sendMessage("");
				player1.sendMessage("§7§m-----------------------------------------------");
				
				player2.sendMessage("§7§m-----------------------------------------------");
				player2.sendMessage("");
				player2.sendMessage(main.getConfig().getString("chooseOne"));
				player2.sendMessage("");
				player2.sendMessage("§7§m-----------------------------------------------");
			}
			
			
			// The int timer is widened to double for these comparisons, so a fraction matches only
			// when the product is a whole number. With gameDuration 60 the announcements fall at
			// 48, 42, 30, 24 and 18, then every second from 10 down to 1.
			if(timer == timerMax*0.8 || timer == timerMax*0.7 || timer == timerMax*0.5 || timer == timerMax*0.4 || timer == timerMax*0.3 || timer == 10 || timer == 9 || timer == 8 || timer == 7 || timer == 6 || timer == 5 || timer == 4 || timer == 3 || timer == 2 || timer == 1) {
				player1.sendMessage(main.getPrefix() + main.getConfig().getString("gameWillFinish") + " §e" + timer + "§6s");
				player2.sendMessage(main.getPrefix() + main.getConfig().getString("gameWillFinish") + " §e" + timer + "§6s");
			}
			
			if(timer == 0){
				main.processFinishGame(player1,player2);
				this.cancel();
			}
			timer--;
		}
		
	}
}
