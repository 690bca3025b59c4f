/*
 * Expires a pending invitation after 30 runs unless it is withdrawn first. The task stops as soon
 * as main.invites no longer has the inviting player; at zero it tells the inviter, if still
 * online, and clears the invite through main.clearInvitePlayer.
 */
package fr.fenrilix.rockpaperscissors.timers;

import fr.fenrilix.rockpaperscissors.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Invite extends BukkitRunnable{

	private Main main;
	private int timer = 30;
	private Player player;
	private Player playerInvited;
	
	public Invite(Main main, Player player,Player playerInvited) {
		this.main = main;
		this.player = player;
		this.playerInvited = playerInvited;
	}
	
	@Override
	public void run() {
		if(!main.invites.containsKey(player)) {
			this.cancel();
		}
		if(timer == 0){
			if(Bukkit.getPlayer(player.getName()) != null) {
				player.sendMessage(main.getPrefix() + ChatColor.GRAY + main.getConfig().getString("invitationExpired"));
			}
			main.clearInvitePlayer(player);
			this.cancel();
		}
		timer--;
	}
}
