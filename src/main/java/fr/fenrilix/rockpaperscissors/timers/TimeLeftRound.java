/*
 * Warns playerLeft over five runs and, if the round is still unsettled at zero, settles it through
 * main.winMotionRound. It ends quietly when the usual pairing checks fail or when both players'
 * main.motions entries are null.
 */
package fr.fenrilix.rockpaperscissors.timers;

import fr.fenrilix.rockpaperscissors.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeLeftRound extends BukkitRunnable{

	private Main main;
	private Player playerLeft;
	private Player player1;
	private Player player2;
	private int timer = 5;
	
	public TimeLeftRound(Main main, Player playerLeft, Player player1,Player player2) {
		this.main = main;
		this.playerLeft = playerLeft;
		this.player1 = player1;
		this.player2 = player2;
	}
	
	@Override
	public void run() {
		if(player1 == null || player2 == null || Bukkit.getPlayer(player1.getName()) == null || Bukkit.getPlayer(player2.getName()) == null || !(main.players.containsKey(player1)) || !(main.players.get(player1) == player2) || player1 == player2 || !(main.participants.contains(player1)) || !(main.participants.contains(player2)) || !(main.oldLevels.containsKey(player1)) || !(main.oldLevels.containsKey(player2))) {
			this.cancel();
		}else{
			
			// When both entries are null, the task stops before any warning or settlement.
			if(main.motions.get(player1) == null && main.motions.get(player2) == null) {
				this.cancel();
				return;
			}
			
			
			if(timer == 3 || timer == 2 || timer == 1) {
				playerLeft.sendMessage(main.getPrefix() + "§e" + timer + "§6s§r " + main.getConfig().getString("timeLeftRound"));
			}
			
			if(timer == 0){
				// The player who is not playerLeft is passed first; for example, if playerLeft is
				// player2, the call is winMotionRound(player1, player2).
				if(playerLeft == player1) {
					main.winMotionRound(player2, player1);
				}else{
					main.winMotionRound(player1, player2);
				}
				this.cancel();
			}
			timer--;
		}
	}
	
}
