/*
 * Runs two-player rock-paper-scissors matches on a Bukkit server, driven by chat commands and a
 * small choice inventory. All match state lives in the public maps and list below, keyed by
 * Player, and other classes share it through this instance. A match moves through invitePlayer,
 * then acceptInvite, which fills every map and calls processJoinGame. After that, each
 * processChoosing call records a choice, and battleMotion or winMotionRound scores the round once
 * it is settled. processFinishGame announces the result and hands out rewards, and resetVarsGame
 * removes a player's entries. The timer tasks between steps are each scheduled with no delay and a
 * period of 20 ticks.
 */
package fr.fenrilix.rockpaperscissors;

import fr.fenrilix.rockpaperscissors.listeners.PlayerListeners;
import fr.fenrilix.rockpaperscissors.timers.Autostart;
import fr.fenrilix.rockpaperscissors.timers.Invite;
import fr.fenrilix.rockpaperscissors.timers.RoundCount;
import fr.fenrilix.rockpaperscissors.timers.TimeLeftRound;
import fr.fenrilix.rockpaperscissors.timers.endGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds every live invite and match in memory, so nothing survives a restart except what the
 * optional database stores.
 */
public class Main extends JavaPlugin {
	
	/**
	 * Set from Bukkit.getBukkitVersion in onEnable and read by the prefix tests in
	 * isVersionCompatibleSendClickLinkCmd and getSoundVersion. Those methods dereference it, so
	 * they must not run before onEnable.
	 */
	public String version;
	/**
	 * Holds the endGame task started most recently by processFinishGame; each finished match
	 * overwrites it.
	 */
	private endGame count;
	/**
	 * Rebuilt by loadInventoryGui, which GuiGame calls on every opening, so the field refers to
	 * the inventory built last.
	 */
	public Inventory invGui = null;
	
	/**
	 * Assigned only when useMysqlDatabase reads "true", and stays null otherwise. onDisable and
	 * giveRewardsWinner both repeat that config test before touching it.
	 */
	public SqlConnection sql;
	
	/**
	 * Receives both players of a match in acceptInvite. invitePlayer and acceptInvite treat
	 * membership here as "busy".
	 */
	public List<Player> participants = new ArrayList<>();
	/**
	 * Maps inviter to invited player, so each sender has at most one pending invite. Several
	 * senders can still invite the same player at once.
	 */
	public HashMap<Player, Player> invites = new HashMap<>();
	/**
	 * Maps the inviting player to the accepting one, with one entry per match. The accepting side
	 * is found only through the reverse scan in getKeyOfPlayer2.
	 */
	public HashMap<Player, Player> players = new HashMap<>();
	/**
	 * Each player's score in the current match, set to 0 on acceptance and raised by one per round
	 * won or tied.
	 */
	public HashMap<Player, Integer> points = new HashMap<>();
	/**
	 * The current round's choice in upper case. A null value means the player has not chosen yet,
	 * and both values are set back to null after each round.
	 */
	public HashMap<Player, String > motions = new HashMap<>();
	/**
	 * XP level saved at acceptance, before processJoinGame zeroes it. processFinishGame and
	 * processQuitGame put it back.
	 */
	public HashMap<Player, Integer> oldLevels = new HashMap<>();
	
	@Override
	public void onEnable() {
		// Writes the bundled config.yml if none exists, so the getConfig reads below find every
		// key on first start.
		saveDefaultConfig();
		System.out.println("[RPS] The hamster is turning the wheel...");
		System.out.println("[RPS] Configuration file loaded.");
		// getCommand returns null when "rps" is not declared in plugin.yml, and the setExecutor
		// call then throws.
		getCommand("rps").setExecutor(new CommandGlobal(this));
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerListeners(this), this);
		version = Bukkit.getBukkitVersion();
		System.out.println("[RPS] Your server version is " + version);
		// Builds the choice inventory now so invGui is non-null even before any game opens it.
		loadInventoryGui();
		// The flag is read as text and compared ignoring case, so "TRUE" also enables the
		// database. A missing key gives null here and makes equalsIgnoreCase throw.
		if(getConfig().getString("useMysqlDatabase").equalsIgnoreCase("true")) {
			sql = new SqlConnection(this, "jdbc:mysql://", getConfig().getString("host"), getConfig().getString("database"), getConfig().getString("username"), getConfig().getString("password"), getConfig().getInt("port"));
			sql.connection();
		}
	}
	
	@Override
	public void onDisable() {
		// Repeats the onEnable test, so sql is disconnected only in the configuration where it was
		// created.
		if(getConfig().getString("useMysqlDatabase").equalsIgnoreCase("true")) {
			sql.disconnect();
		}
		System.out.println("[RPS] Bye :)");
	}

	/**
	 * Prefix match on the Bukkit version string. Versions starting with "1.8" or "1.9" get
	 * the typed-command fallback instead of clickable text.
	 */
	public boolean isVersionCompatibleSendClickLinkCmd() {
		// Only these two prefixes are excluded. A version such as "1.12.2-R0.1-SNAPSHOT" starts
		// with neither, so it gets clickable text.
		if(version.startsWith("1.8")) {
			return false;
		}
		if(version.startsWith("1.9")) {
			return false;
		}
		return true;
	}
	
	/**
	 * A constant; no config key is read for it.
	 */
	public Integer getGameDuration() {
		return 120;
	}
	
	/**
	 * Rejects the invite when either player is already in a game (a key in players or a
	 * participant), or when a player invites themselves. A second invite from the same sender is
	 * refused while the first is still in invites.
	 */
	public void invitePlayer(Player player1, Player player2) {
		// Player identity is compared with ==, so the self-invite test relies on Bukkit handing
		// out the same Player object for one online player.
		if(!(players.containsKey(player1)) && !(players.containsKey(player2)) && !(participants.contains(player1)) && !(participants.contains(player2)) && !(player1 == player2)) {
			if(!(invites.containsKey(player1))) {
				invites.put(player1, player2);
				player1.sendMessage(getPrefix() + getConfig().getString("youInvitedPlayer") + " " + getConfig().getString("invitationWillExpire30s"));
				player2.sendMessage("§7§m-----------------------------------------------");
				player2.sendMessage(ChatColor.GOLD + player1.getName() + ChatColor.GREEN + " " + getConfig().getString("invitedByPlayer"));
				if(isVersionCompatibleSendClickLinkCmd()) {
					sendClickableMessageInvite(player1,player2);
				} else {
					// Older servers get plain text naming both subcommands with the inviter's
					// name, the same commands the clickable version would run.
					player2.sendMessage(getConfig().getString("typeCommand") + ChatColor.GREEN + " /rps accept " + player1.getName() + " " + ChatColor.RESET + getConfig().getString("or") + " " + ChatColor.RED + " /rps deny " + player1.getName());
				}
				player2.sendMessage(ChatColor.GRAY + getConfig().getString("invitationWillExpire30s"));
				player2.sendMessage("§7§m-----------------------------------------------");
				// The task starts at once and repeats every 20 ticks. The invites entry it was
				// made for is removed by acceptInvite, denyInvite or clearInvitePlayer.
				Invite invite = new Invite(this, player1, player2);
				invite.runTaskTimer(this, 0, 20);
			} else {
				player1.sendMessage(getPrefix() + ChatColor.RED + getConfig().getString("alreadyInvitedAPlayer"));
			}
		} else {
			player1.sendMessage(getPrefix() + ChatColor.RED + getConfig().getString("playersNotAvailable"));
		}
	}
	
	/**
	 * Builds one chat component in four parts: the prompt, a green accept link, a literal " or ",
	 * and a red deny link. Each link makes the clicking player run the rps subcommand followed by
	 * the inviter's name.
	 */
	public void sendClickableMessageInvite(Player player1, Player player2) {
		TextComponent fullMessage = new TextComponent();
        TextComponent clickOn = new TextComponent(ChatColor.RESET + getConfig().getString("pleaseClickOn") + " ");
        TextComponent clickableMessageAccept = new TextComponent(ChatColor.GREEN + getConfig().getString("accept"));
        clickableMessageAccept.setClickEvent(new ClickEvent(net.md_5.bungee.api.chat.ClickEvent.Action.RUN_COMMAND, "/rps accept " + player1.getName()));
        clickableMessageAccept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(getConfig().getString("clickToAccept")).create()));
        // This connector is fixed English text, unlike the "or" config key used by the plain-text
        // fallback.
        TextComponent messageOr = new TextComponent(" or ");
        TextComponent clickableMessageDeny = new TextComponent(ChatColor.RED + getConfig().getString("deny"));
        clickableMessageDeny.setClickEvent(new ClickEvent(net.md_5.bungee.api.chat.ClickEvent.Action.RUN_COMMAND, "/rps deny " + player1.getName()));
        clickableMessageDeny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(getConfig().getString("clickToDeny")).create()));
        fullMessage.addExtra(clickOn);
        fullMessage.addExtra(clickableMessageAccept);
        fullMessage.addExtra(messageOr);
        fullMessage.addExtra(clickableMessageDeny);
        // Components need the spigot() view; the plain sendMessage accepts only strings.
        player2.spigot().sendMessage(fullMessage);
	}
	
	public String convertToLink(String text, String link) {
		TextComponent messageComponent = new TextComponent(text);
		messageComponent.setClickEvent(new ClickEvent(net.md_5.bungee.api.chat.ClickEvent.Action.OPEN_URL, link));
		return messageComponent.toLegacyText();
	}
	
	/**
	 * player2 is the invited player who is answering and player1 the inviter, the reverse of
	 * invitePlayer's order. The identity check on the stored target stops anyone else from
	 * cancelling another player's invite.
	 */
	public void denyInvite(Player player2, Player player1) {
		if(invites.containsKey(player1)) {
			if(invites.get(player1) == player2) {
				invites.remove(player1);
				player2.sendMessage(getPrefix() + getConfig().getString("youDeclinedInvitation"));
				player1.sendMessage(getPrefix() + ChatColor.GOLD + player2.getName() + " " + ChatColor.RED + getConfig().getString("playerDeclined"));
			} else {
				// Both failure paths send the same message, so the responder cannot tell a missing
				// invite from one addressed to someone else.
				player2.sendMessage(getPrefix() + getConfig().getString("invitationDoNotExists"));
			}
		} else {
			player2.sendMessage(getPrefix() + getConfig().getString("invitationDoNotExists"));
		}
	}
	
	/**
	 * Takes the same argument order as denyInvite: the responder first, then the inviter named in
	 * the command.
	 */
	public void acceptInvite(Player player2, Player player1) {
		if(invites.containsKey(player1)) {
			if(invites.get(player1) == player2) {
				// Either player may have joined another game since the invite was sent.
				if(participants.contains(player1) || participants.contains(player2)) {
					player2.sendMessage(getPrefix() + ChatColor.RED + getConfig().getString("playersNotAvailable"));
					return;
				}
				// The invite is removed only after the availability check passes. On that early
				// return the invite stays pending and can be accepted later.
				invites.remove(player1);
				player2.sendMessage(getPrefix() + ChatColor.GREEN + getConfig().getString("youAcceptedInvitation"));
				player1.sendMessage(getPrefix() + ChatColor.GOLD + player2.getName() + " " + ChatColor.GREEN + getConfig().getString("playerAccepted"));
				// Game state is filled before processJoinGame runs, because its guard reads
				// players. The level must be saved into oldLevels first, since processJoinGame
				// sets it to 0.
				participants.add(player1);
				participants.add(player2);
				players.put(player1, player2);
				points.put(player1, 0);
				points.put(player2, 0);
				// Putting null marks "no choice yet" explicitly, which processChoosing tests with
				// get(...) == null.
				motions.put(player1, null);
				motions.put(player2, null);
				oldLevels.put(player1, player1.getLevel());
				oldLevels.put(player2, player2.getLevel());
				processJoinGame(player1, player2);
			} else {
				player2.sendMessage(getPrefix() + getConfig().getString("invitationDoNotExists"));
			}
		} else {
			player2.sendMessage(getPrefix() + getConfig().getString("invitationDoNotExists"));
		}
	}
	
	public void processJoinGame(Player player1, Player player2) {
		// Re-checks that player1 is the key paired with player2, so a call for an unpaired couple
		// does nothing.
		if((players.containsKey(player1)) && (players.get(player1) == player2) && !(player1 == player2)) {
			player1.setLevel(0);
			player2.setLevel(0);
			Autostart start = new Autostart(this, player1, player2);
			start.runTaskTimer(this, 0, 20);
		}
	}
	
	/**
	 * Works out which side of the match the caller is on. As a key in players the caller is
	 * player1. As a value, getKeyOfPlayer2 supplies player1 and the caller is player2.
	 */
	public void processChoosing(Player player, String motion) {
		Player player1 = null;
		Player player2 = null;
		if(players.containsKey(player)) {
			player1 = player;
			player2 = players.get(player);
		} else if(!(getKeyOfPlayer2(player) == null)) {
			// Skips the case where a player is paired with themselves, which would make both roles
			// the same Player.
			if(!(getKeyOfPlayer2(player) == player)) {
				player1 = getKeyOfPlayer2(player);
				player2 = player;
			}
		}
		// A player not in any match falls through silently: no message, no state change.
		if(!(player1 == null) && !(player2 == null)) {
			if(player == player1) {
				if((motions.get(player1)) == null) {
					// The choice is stored in upper case, so "rock" becomes "ROCK", the form
					// battleMotion compares and the results messages print. The text itself is not
					// checked here.
					motions.put(player1, motion.toUpperCase());
					player.sendMessage(getPrefix() + getConfig().getString("youChoose") + " " + ChatColor.GOLD + motion.toUpperCase());
				} else {
					player.sendMessage(getPrefix() + getConfig().getString("alreadyChoosen") + " " + ChatColor.GOLD + motion.toUpperCase());
				}
			} else if(player == player2) {
				if((motions.get(player2)) == null) {
					motions.put(player2, motion.toUpperCase());
					player.sendMessage(getPrefix() + getConfig().getString("youChoose") + " " + ChatColor.GOLD + motion.toUpperCase());
				} else {
					player.sendMessage(getPrefix() + getConfig().getString("alreadyChoosen") + " " + ChatColor.GOLD + motion.toUpperCase());
				}
			}
			// The inventory closes even when the choice was refused as a repeat.
			player.closeInventory();
			// A round is scored as soon as both entries are non-null.
			if((motions.get(player1) != null) && (motions.get(player2) != null)) {
				battleMotion(player1,player2);
			} else {
				// Otherwise a TimeLeftRound task is started for the player still missing a choice,
				// with the pair passed in key-then-value order. A refused repeat choice also
				// reaches this point and starts another task.
				if(motions.get(player1) == null) {
					TimeLeftRound timeLeft = new TimeLeftRound(this, player1, player1, player2);
					timeLeft.runTaskTimer(this, 0, 20);
				} else {
					TimeLeftRound timeLeft = new TimeLeftRound(this, player2, player1, player2);
					timeLeft.runTaskTimer(this, 0, 20);
				}
			}
		}
	}
	
	public void battleMotion(Player player1, Player player2) {
		 // Unboxing these values requires both players to have points entries, which acceptInvite
		 // creates.
		 Integer ptsPlayer1 = points.get(player1);
		 Integer ptsPlayer2 = points.get(player2);
		 // Branches are tested top to bottom and the first match wins. A tie gives both players
		 // one point. A win gives the winner one point and passes them first to
		 // sendResultsMessage. For example, player1 ROCK against player2 SCISSORS takes player1
		 // from 0 to 1 and calls sendResultsMessage("WIN", player1, player2).
		 if((motions.get(player1).equalsIgnoreCase("ROCK")) && (motions.get(player2).equalsIgnoreCase("ROCK"))){
			 ptsPlayer1 = ptsPlayer1 + 1;
			 ptsPlayer2 = ptsPlayer2 + 1;
			 points.put(player1, ptsPlayer1);
			 points.put(player2, ptsPlayer2);
			 sendResultsMessage("EQUALITY", player1, player2);
		 } else if((motions.get(player1).equalsIgnoreCase("PAPER")) && (motions.get(player2).equalsIgnoreCase("PAPER"))){
			 ptsPlayer1 = ptsPlayer1 + 1;
			 ptsPlayer2 = ptsPlayer2 + 1;
			 points.put(player1, ptsPlayer1);
			 points.put(player2, ptsPlayer2);
			 sendResultsMessage("EQUALITY", player1, player2);
		 } else if((motions.get(player1).equalsIgnoreCase("SCISSORS")) && (motions.get(player2).equalsIgnoreCase("SCISSORS"))){
			 ptsPlayer1 = ptsPlayer1 + 1;
			 ptsPlayer2 = ptsPlayer2 + 1;
			 points.put(player1, ptsPlayer1);
			 points.put(player2, ptsPlayer2);
			 sendResultsMessage("EQUALITY", player1, player2);
		 } else if((motions.get(player1).equalsIgnoreCase("ROCK")) && (motions.get(player2).equalsIgnoreCase("PAPER"))) {
				 ptsPlayer2 = ptsPlayer2 + 1;
				 points.put(player2, ptsPlayer2);
				 sendResultsMessage("WIN", player2, player1);
		 } else if((motions.get(player1).equalsIgnoreCase("ROCK")) && (motions.get(player2).equalsIgnoreCase("SCISSORS"))) {
			 ptsPlayer1 = ptsPlayer1 + 1;
			 points.put(player1, ptsPlayer1);
			 sendResultsMessage("WIN", player1, player2);
		 } else if((motions.get(player2).equalsIgnoreCase("ROCK")) && (motions.get(player1).equalsIgnoreCase("PAPER"))) {
				 ptsPlayer1 = ptsPlayer1 + 1;
				 points.put(player1, ptsPlayer1);
				 sendResultsMessage("WIN", player1, player2);
		 } else if((motions.get(player2).equalsIgnoreCase("ROCK")) && (motions.get(player1).equalsIgnoreCase("SCISSORS"))) {
			 ptsPlayer2 = ptsPlayer2 + 1;
			 points.put(player2, ptsPlayer2);
			 sendResultsMessage("WIN", player2, player1);
		 } else if((motions.get(player1).equalsIgnoreCase("PAPER")) && (motions.get(player2).equalsIgnoreCase("ROCK"))){
				 ptsPlayer1 = ptsPlayer1 + 1;
				 points.put(player1, ptsPlayer1);
				 sendResultsMessage("WIN", player1, player2);
		 } else if((motions.get(player1).equalsIgnoreCase("PAPER")) && (motions.get(player2).equalsIgnoreCase("SCISSORS"))){
			 ptsPlayer2 = ptsPlayer2 + 1;
			 points.put(player2, ptsPlayer2);
			 sendResultsMessage("WIN", player2, player1);
		 } else if((motions.get(player2).equalsIgnoreCase("PAPER")) && (motions.get(player1).equalsIgnoreCase("ROCK"))){
				 ptsPlayer2 = ptsPlayer2 + 1;
				 points.put(player2, ptsPlayer2);
				 sendResultsMessage("WIN", player2, player1);
		 } else if((motions.get(player2).equalsIgnoreCase("PAPER")) && (motions.get(player1).equalsIgnoreCase("SCISSORS"))){
			 ptsPlayer1 = ptsPlayer1 + 1;
			 points.put(player1, ptsPlayer1);
			 sendResultsMessage("WIN", player1, player2);
		 } else if((motions.get(player1).equalsIgnoreCase("SCISSORS")) && (motions.get(player2).equalsIgnoreCase("ROCK"))){
				 ptsPlayer2 = ptsPlayer2 + 1;
				 points.put(player2, ptsPlayer2);
				 sendResultsMessage("WIN", player2, player1);
		 } else if((motions.get(player1).equalsIgnoreCase("SCISSORS")) && (motions.get(player2).equalsIgnoreCase("PAPER"))){
			 ptsPlayer1 = ptsPlayer1 + 1;
			 points.put(player1, ptsPlayer1);
			 sendResultsMessage("WIN", player1, player2);
		 } else if((motions.get(player2).equalsIgnoreCase("SCISSORS")) && (motions.get(player1).equalsIgnoreCase("ROCK"))){
				 ptsPlayer1 = ptsPlayer1 + 1;
				 points.put(player1, ptsPlayer1);
				 sendResultsMessage("WIN", player1, player2);
		 } else if((motions.get(player2).equalsIgnoreCase("SCISSORS")) && (motions.get(player1).equalsIgnoreCase("PAPER"))){
			 ptsPlayer1 = ptsPlayer1 + 1;
			 points.put(player1, ptsPlayer1);
			 sendResultsMessage("WIN", player1, player2);
		 } 
		 // The inventory is closed only for a player still in participants, because one side may
		 // have left mid-round.
		 if(participants.contains(player1)) {
			 player1.closeInventory();
		 } 
		 if(participants.contains(player2)) {
			 player2.closeInventory();
		 }
		 // Choices are cleared only after the results message, which prints them, has been sent.
		 motions.put(player1, null);
		 motions.put(player2, null);
		 // Each scored round starts a new RoundCount task for the pair in key-then-value order.
		 RoundCount count = new RoundCount(this, player1, player2);
		 count.runTaskTimer(this, 0, 20);
	}
	
	/**
	 * Gives the winner one point without comparing choices, then resets the round the same way
	 * battleMotion does.
	 */
	public void winMotionRound(Player winner, Player looser) {
		Integer ptsWinner = points.get(winner);
		ptsWinner = ptsWinner + 1;
		Player player1 = null;
		Player player2 = null;
		// Puts the pair back in players order (key first) whatever the winner/loser order, so
		// RoundCount receives the same order as after battleMotion.
		if(players.containsKey(winner)) {
			player1 = winner;
			player2 = looser;
		} else {
			player1 = looser;
			player2 = winner;
		}
		// The new score is stored before the message, so the message shows the updated totals.
		points.put(winner, ptsWinner);
		sendMessageResultsRound(winner, looser);
		 if(participants.contains(player1)) {
			 player1.closeInventory();
		 } 
		 if(participants.contains(player2)) {
			 player2.closeInventory();
		 }
		 motions.put(player1, null);
		 motions.put(player2, null);
		 RoundCount count = new RoundCount(this, player1, player2);
		 count.runTaskTimer(this, 0, 20);
	}
	
	public void processQuitGame(Player player) {
		// A player counts as in a game if they are a players key or a participant.
		if(!(players.containsKey(player)) && !participants.contains(player)) {
			player.sendMessage(getPrefix() + ChatColor.RED + getConfig().getString("messageNotInGame"));
		} else {
			// The level is already restored when the match has ended and only the reset is pending.
			player.setLevel(oldLevels.getOrDefault(player, player.getLevel()));
			oldLevels.remove(player);
			// Only the leaving player's entries are removed. The partner keeps their points,
			// motions and participants entries. If the leaver was the accepting side, the
			// partner's players entry still names the leaver.
			resetVarsGame(player);
			player.sendMessage(getPrefix() + getConfig().getString("youLeft"));
		}
	}
	
	public void processFinishGame(Player player1, Player player2) {
		// Both inventories close first, so no choice screen stays open during the end
		// announcements.
		player1.closeInventory();
		player2.closeInventory();
		// Bukkit.getPlayer by name returning null means that player is offline, and only online
		// participants get their saved level back. oldLevels.get must then hold an entry, or
		// unboxing throws.
		if(!(Bukkit.getPlayer(player1.getName()) == null) && participants.contains(player1)) {
			player1.setLevel(oldLevels.get(player1));
		}
		if(!(Bukkit.getPlayer(player2.getName()) == null) && participants.contains(player2)) {
			player2.setLevel(oldLevels.get(player2));
		}
		oldLevels.remove(player1);
		oldLevels.remove(player2);
		Reflection reflection = new Reflection();
		// A full result is given only when both players are online, still paired as key and value,
		// and both are still participants. Otherwise each remaining online participant is treated
		// as a winner.
		if((player1 != null) && (player2 != null) && !(Bukkit.getPlayer(player1.getName()) == null) && !(Bukkit.getPlayer(player2.getName()) == null) && (players.containsKey(player1)) && (players.get(player1) == player2) && !(player1 == player2) && participants.contains(player1) && participants.contains(player2)) {
			// For example, 3 points against 2 makes player1 the winner and runs the reward
			// commands for player1 only.
			if(points.get(player1) > points.get(player2)) {
				sendResultsMessageEnd("WIN",player1,player2);
				giveRewardsWinner(player1);
				reflection.sendTitle(player1,ChatColor.GREEN + getConfig().getString("youWin"),"",10,70,10);
				reflection.sendTitle(player2,ChatColor.RED + getConfig().getString("youLoose"),"",10,70,10);
				// Sound names are chosen per server version because Sound.valueOf needs a constant
				// that exists there. The volume is 10 and the pitch 0.5.
				player1.playSound(player1.getLocation(), Sound.valueOf(getSoundVersion("win")), 10, (float)0.5);
				player2.playSound(player2.getLocation(), Sound.valueOf(getSoundVersion("loose")), 10, (float)0.5);
			} else if(points.get(player1) < points.get(player2)){
				// Arguments keep the player1, player2 order; sendResultsMessageEnd itself picks
				// the higher scorer as winner.
				sendResultsMessageEnd("WIN",player1,player2);
				reflection.sendTitle(player2,ChatColor.GREEN + getConfig().getString("youWin"),"",10,70,10);
				reflection.sendTitle(player1,ChatColor.RED + getConfig().getString("youLoose"),"",10,70,10);
				giveRewardsWinner(player2);
				player1.playSound(player1.getLocation(), Sound.valueOf(getSoundVersion("loose")), 10, (float)0.5);
				player2.playSound(player2.getLocation(), Sound.valueOf(getSoundVersion("win")), 10, (float)0.5);
			} else {
				sendResultsMessageEnd("EQUALITY",player1,player2);
				reflection.sendTitle(player1,ChatColor.GREEN + getConfig().getString("youWin"),"",10,70,10);
				reflection.sendTitle(player2,ChatColor.GREEN + getConfig().getString("youWin"),"",10,70,10);
				giveRewardsWinner(player1);
				giveRewardsWinner(player2);
				player1.playSound(player1.getLocation(), Sound.valueOf(getSoundVersion("win")), 10, (float)0.5);
				player2.playSound(player2.getLocation(), Sound.valueOf(getSoundVersion("win")), 10, (float)0.5);
			}
		} else {
			if(!(Bukkit.getPlayer(player1.getName()) == null) && (participants.contains(player1))) {
				reflection.sendTitle(player1,ChatColor.GREEN + getConfig().getString("youWin"),"",10,70,10);
				giveRewardsWinner(player1);
				player1.playSound(player1.getLocation(), Sound.valueOf(getSoundVersion("win")), 10, (float)0.5);
			}
			if(!(Bukkit.getPlayer(player2.getName()) == null) && (participants.contains(player2))) {
				reflection.sendTitle(player2,ChatColor.GREEN + getConfig().getString("youWin"),"",10,70,10);
				giveRewardsWinner(player2);
				player2.playSound(player2.getLocation(), Sound.valueOf(getSoundVersion("win")), 10, (float)0.5);
			}
		}
		// The endGame task is kept in the count field and repeats every 20 ticks.
		count = new endGame(this, player1, player2);
		count.runTaskTimer(this, 0, 20);
	}
	
	/**
	 * In the WIN case battleMotion passes the round winner as player1, and the "win" line names
	 * player1. The EQUALITY line comes from the config.
	 */
	public void sendResultsMessage(String type, Player player1, Player player2) {
		player1.sendMessage("§7§m-----------------------------------------------");
		player1.sendMessage("");
		player2.sendMessage("§7§m-----------------------------------------------");
		player2.sendMessage("");
		if(type.equalsIgnoreCase("EQUALITY")) {
			player1.sendMessage(getConfig().getString("equality"));
			player2.sendMessage(getConfig().getString("equality"));
		} else if(type.equalsIgnoreCase("WIN")) {
			player1.sendMessage(ChatColor.GREEN + player1.getName() +  " " + ChatColor.RESET + getConfig().getString("win"));
			player2.sendMessage(ChatColor.GREEN + player1.getName() +  " " + ChatColor.RESET + getConfig().getString("win"));
		}
		// The higher score is listed first, and a tie lists player1 first. For example, with
		// player1 on 1 and player2 on 2, both players see player2's line on top. Each line also
		// shows that player's current choice.
		if(points.get(player1) >= points.get(player2)) {
			player1.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
			player1.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
			player2.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
			player2.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
		} else {
			player1.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
			player1.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
			player2.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
			player2.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
		}
		player1.sendMessage("");
		player1.sendMessage("§7§m-----------------------------------------------");
		player2.sendMessage("");
		player2.sendMessage("§7§m-----------------------------------------------");
	}
	
	public void sendResultsMessageEnd(String type, Player player1, Player player2) {
		Player winner = null;
		// A tie makes player1 the winner, but that value is used only for the WIN message; an
		// EQUALITY call never reads it.
		if(points.get(player1) >= points.get(player2)) {
			winner = player1;
		} else if(points.get(player1) < points.get(player2)){
			winner = player2;
		}
		player1.sendMessage("§7§m-----------------------------------------------");
		player1.sendMessage("");
		player2.sendMessage("§7§m-----------------------------------------------");
		player2.sendMessage("");
		if(type.equalsIgnoreCase("EQUALITY")) {
			player1.sendMessage(getConfig().getString("equality"));
			player2.sendMessage(getConfig().getString("equality"));
		} else if(type.equalsIgnoreCase("WIN")) {
			player1.sendMessage(ChatColor.GREEN + winner.getName() +  " " + ChatColor.RESET + getConfig().getString("win"));
			player2.sendMessage(ChatColor.GREEN + winner.getName() +  " " + ChatColor.RESET + getConfig().getString("win"));
		}
		if(points.get(player1) >= points.get(player2)) {
			player1.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
			player1.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
			player2.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
			player2.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
		} else {
			player1.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
			player1.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
			player2.sendMessage(player2.getName() + " §8(§a" + points.get(player2) + " §8pts) -> " + ChatColor.GREEN + motions.get(player2));
			player2.sendMessage(player1.getName() + " §8(§a" + points.get(player1) + " §8pts) -> " + ChatColor.GREEN + motions.get(player1));
		}
		player1.sendMessage("");
		player1.sendMessage("§7§m-----------------------------------------------");
		player2.sendMessage("");
		player2.sendMessage("§7§m-----------------------------------------------");
	}
	
	/**
	 * The same layout as sendResultsMessage without the choices, and the winner is named
	 * regardless of the totals.
	 */
	public void sendMessageResultsRound(Player winner, Player looser) {
		winner.sendMessage("§7§m-----------------------------------------------");
		winner.sendMessage("");
		looser.sendMessage("§7§m-----------------------------------------------");
		looser.sendMessage("");
		winner.sendMessage(ChatColor.GREEN + winner.getName() +  " " + ChatColor.RESET + getConfig().getString("win"));
		looser.sendMessage(ChatColor.GREEN + winner.getName() +  " " + ChatColor.RESET + getConfig().getString("win"));
		if(points.get(winner) >= points.get(looser)) {
			winner.sendMessage(winner.getName() + " §8(§a" + points.get(winner) + " §8pts)");
			winner.sendMessage(looser.getName() + " §8(§a" + points.get(looser) + " §8pts)");
			looser.sendMessage(winner.getName() + " §8(§a" + points.get(winner) + " §8pts)");
			looser.sendMessage(looser.getName() + " §8(§a" + points.get(looser) + " §8pts)");
		} else {
			winner.sendMessage(looser.getName() + " §8(§a" + points.get(looser) + " §8pts)"); 
			winner.sendMessage(winner.getName() + " §8(§a" + points.get(winner) + " §8pts)");
			looser.sendMessage(looser.getName() + " §8(§a" + points.get(looser) + " §8pts)");
			looser.sendMessage(winner.getName() + " §8(§a" + points.get(winner) + " §8pts)");
		}
		winner.sendMessage("");
		winner.sendMessage("§7§m-----------------------------------------------");
		looser.sendMessage("");
		looser.sendMessage("§7§m-----------------------------------------------");
	}
	
	/**
	 * Removes this one player's score, choice and participation. oldLevels and invites are left to
	 * the callers.
	 */
	public void resetVarsGame(Player player) {
		points.remove(player);
		motions.remove(player);
		participants.remove(player);
		if(players.containsKey(player)) {
			players.remove(player);
		}
	}
	
	/**
	 * Removes only the invite this player sent; invites addressed to them stay.
	 */
	public void clearInvitePlayer(Player player) {
		if(invites.containsKey(player)) {
			invites.remove(player);
		}
	}
	
	/**
	 * A linear scan over all matches that returns the key of the first entry whose value equals
	 * the player, or null when the player is no one's partner.
	 */
	public Player getKeyOfPlayer2(Player player) {
		for(Map.Entry<Player, Player> entry : players.entrySet()) {
			if(entry.getValue().equals(player)) {
				return entry.getKey();
			}
		}
		return null;
	}
	
	public void giveRewardsWinner(Player p) {
		// Zero points means no reward at all. For example, a player who leaves before scoring gets
		// no commands, even in the "youWin" path of processFinishGame. Unboxing needs a points
		// entry to exist.
		if(points.get(p) != 0) {
			for(String cmd : getConfig().getStringList("commandsOnWin")) {
				// Each configured command has %winner% replaced by the player's name and runs as
				// the console. For example, "give %winner% diamond 1" runs with the real name in
				// place of the placeholder.
				cmd = cmd.replace("%winner%", p.getName());
				getServer().dispatchCommand(getServer().getConsoleSender(), cmd);
			}
			// No connection, as when the database was unreachable at start, drops the point.
			if(getConfig().getString("useMysqlDatabase").equalsIgnoreCase("true") && sql.isConnected()) {
				sql.addPoints(p, 1);
			}
			return;
		}
	}
	
        /**
         * Returns a Sound enum name that matches the running server. Version checks are prefix
         * tests in order, and the first match wins. Versions not listed, and unknown types, fall
         * back to the last return. Sound.valueOf throws IllegalArgumentException if the name is
         * not present on the server.
         */
        public String getSoundVersion(String type) {
		// Type names match ignoring case. A version such as "1.8.8-R0.1-SNAPSHOT" is caught by the
		// "1.8" prefix before any later test.
		if(type.equalsIgnoreCase("StartCountdown")) {
			if(version.startsWith("1.8")) {
				return "NOTE_PLING";
			}
			if(version.startsWith("1.9")) {
				return "BLOCK_NOTE_PLING";
			}
			if(version.startsWith("1.10")) {
				return "BLOCK_NOTE_PLING";
			}
			if(version.startsWith("1.11")) {
				return "BLOCK_NOTE_PLING";
			}
			if(version.startsWith("1.12")) {
				return "BLOCK_NOTE_PLING";
			}
			if(version.startsWith("1.13")) {
				return "BLOCK_NOTE_BLOCK_PLING";
			}
			if(version.startsWith("1.14")) {
				return "BLOCK_NOTE_BLOCK_PLING";
			}
			return "BLOCK_NOTE_BLOCK_PLING";
		}
		if(type.equalsIgnoreCase("StartCountdownEnd")) {
			if(version.startsWith("1.8")) {
				return "ORB_PICKUP";
			}
			if(version.startsWith("1.9")) {
				return "ENTITY_EXPERIENCE_ORB_PICKUP";
			}
			if(version.startsWith("1.10")) {
				return "ENTITY_EXPERIENCE_ORB_PICKUP";
			}
			if(version.startsWith("1.11")) {
				return "ENTITY_EXPERIENCE_ORB_PICKUP";
			}
			// From the 1.12 prefix on, the countdown-end and win sounds switch from the
			// experience-orb pickup to the note-block bell, under each version's own constant
			// name.
			if(version.startsWith("1.12")) {
				return "BLOCK_NOTE_BELL";
			}
			if(version.startsWith("1.13")) {
				return "BLOCK_NOTE_BLOCK_BELL";
			}
			if(version.startsWith("1.14")) {
				return "BLOCK_NOTE_BLOCK_BELL";
			}
			return "BLOCK_NOTE_BLOCK_BELL";
		}
		if(type.equalsIgnoreCase("win")) {
			if(version.startsWith("1.8")) {
				return "ORB_PICKUP";
			}
			if(version.startsWith("1.9")) {
				return "ENTITY_EXPERIENCE_ORB_PICKUP";
			}
			if(version.startsWith("1.10")) {
				return "ENTITY_EXPERIENCE_ORB_PICKUP";
			}
			if(version.startsWith("1.11")) {
				return "ENTITY_EXPERIENCE_ORB_PICKUP";
			}
			if(version.startsWith("1.12")) {
				return "BLOCK_NOTE_BELL";
			}
			if(version.startsWith("1.13")) {
				return "BLOCK_NOTE_BLOCK_BELL";
			}
			if(version.startsWith("1.14")) {
				return "BLOCK_NOTE_BLOCK_BELL";
			}
			return "BLOCK_NOTE_BLOCK_BELL";
		}
		if(type.equalsIgnoreCase("loose")) {
			// Only 1.8 uses the older cat name; every later prefix and the fallback return the
			// same constant.
			if(version.startsWith("1.8")) {
				return "CAT_MEOW";
			}
			if(version.startsWith("1.9")) {
				return "ENTITY_CAT_AMBIENT";
			}
			if(version.startsWith("1.10")) {
				return "ENTITY_CAT_AMBIENT";
			}
			if(version.startsWith("1.11")) {
				return "ENTITY_CAT_AMBIENT";
			}
			if(version.startsWith("1.12")) {
				return "ENTITY_CAT_AMBIENT";
			}
			if(version.startsWith("1.13")) {
				return "ENTITY_CAT_AMBIENT";
			}
			if(version.startsWith("1.14")) {
				return "ENTITY_CAT_AMBIENT";
			}
			return "ENTITY_CAT_AMBIENT";
		}
		return "BLOCK_NOTE_BLOCK_PLING";
	}
        public void loadInventoryGui() {
		// Nine slots form one row, and the null holder means no block or entity owns the
		// inventory. The title comes from the config.
		invGui = Bukkit.createInventory(null, 9, getConfig().getString("titleGui"));
		List<String> loreList = new ArrayList<>();
		// A single lore list is shared by all three items; each setLore call receives the same
		// list object.
		loreList.add(getConfig().getString("clickToChooseGui"));
		
		ItemStack rock = new ItemStack(Material.STONE);
		ItemMeta rockM = rock.getItemMeta();
		rockM.setDisplayName(ChatColor.AQUA +  getConfig().getString("rock"));
		rockM.setLore(loreList);
		rock.setItemMeta(rockM);
		
		ItemStack paper = new ItemStack(Material.PAPER);
		ItemMeta paperM = paper.getItemMeta();
		paperM.setDisplayName(ChatColor.AQUA + getConfig().getString("paper"));
		paperM.setLore(loreList);
		paper.setItemMeta(paperM);
		
		ItemStack scissors = new ItemStack(Material.SHEARS);
		ItemMeta scissorsM = scissors.getItemMeta();
		scissorsM.setDisplayName(ChatColor.AQUA + getConfig().getString("scissors"));
		scissorsM.setLore(loreList);
		scissors.setItemMeta(scissorsM);
		
		// Rock, paper and scissors go into slots 2, 4 and 6, which leaves empty slots between and
		// around them.
		invGui.setItem(2, rock);
		invGui.setItem(4, paper);
		invGui.setItem(6, scissors);
	}
	
	/**
	 * Rebuilds invGui before every opening, so config text changes appear in newly opened screens.
	 * Each call also replaces the invGui field.
	 */
	public void GuiGame(Player player) {
		loadInventoryGui();
		player.openInventory(invGui);
	}
	public String getPrefix() {
		// Section-sign colour codes set the tag colours, and the trailing space separates the tag
		// from the message text.
		return "§7[§6RPS§7]§r ";
	}
	
	/**
	 * Reports whether Integer.parseInt accepts the text. For example, "12" and "-3" give true.
	 * "1.5" and "99999999999", which overflows int, give false.
	 */
	public boolean isInteger(String s) {
		try { 
			Integer.parseInt(s); 
		} catch(NumberFormatException e) { 
			return false; 
		} catch(NullPointerException e) {
			return false;
		}
		return true;
	}
	
}
