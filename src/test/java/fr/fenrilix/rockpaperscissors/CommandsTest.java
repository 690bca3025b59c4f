/*
 * Every test starts a fresh StandInServer in its own temporary folder and types console lines of
 * the form "<player> <text>". It moves the clock with seconds(), at 20 ticks a second, and checks
 * the text printed since the last seen() call with sees and notSees, which look only at lines that
 * begin with that player's name. The first line a new name types makes that player join, so most
 * tests begin with a throwaway "bob hi". Some tests also read or set Main's fields directly, such
 * as version, oldLevels and points, to check state or to switch the plug-in's behaviour by version
 * string.
 */
package fr.fenrilix.rockpaperscissors;

import static fr.fenrilix.rockpaperscissors.StandInServer.notSees;
import static fr.fenrilix.rockpaperscissors.StandInServer.sees;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each /rps command, run as players type it in the stand-in server.
 */
class CommandsTest {

	@TempDir
	File root;
	StandInServer rps;

	@BeforeEach
	void start() throws Exception {
		// A new server per test keeps invitations, matches and points from leaking between tests;
		// its constructor also replaces the server that Bukkit's static calls use.
		rps = new StandInServer(root);
	}

	@Test
	void helpFromTheCommandThatPluginYmlDeclares() {
		// alice joins with this very line, and the bare /rps command prints the help.
		rps.type("alice /rps");
		String seen = rps.seen();
		sees(seen, "alice", "/rps invite <player>");
		sees(seen, "alice", "/rps leave");
		// The plug-in wrote its config.yml into its data folder, plugins/RockPaperScissors under
		// root, while it was enabled.
		assertTrue(new File(root, "plugins/RockPaperScissors/config.yml").isFile());
	}

	@Test
	void playerWithoutPermissionIsRefused() {
		// carol must type once to join before Bukkit.getPlayer can find her; taking rps.player
		// from her afterwards is what gets the help command refused.
		rps.type("carol hi");
		((CraftPlayer) Bukkit.getPlayer("carol")).takenPermissions.add("rps.player");
		rps.type("carol /rps help");
		String seen = rps.seen();
		sees(seen, "carol", "You do not have permission to do this.");
		notSees(seen, "carol", "/rps invite <player>");
	}

	@Test
	void inviteSendsClickableAnswers() {
		// bob has to be online first; inviting a name that never joined gives "not online", as
		// inviteErrors shows.
		rps.type("bob hi", "alice /rps invite bob");
		String seen = rps.seen();
		sees(seen, "alice", "Your invitation was sent.");
		sees(seen, "bob", "alice§a invites you");
		sees(seen, "bob", "click on \"§a[Accept]\" runs /rps accept alice");
		sees(seen, "bob", "click on \"§c[Deny]\" runs /rps deny alice");
		// seconds(29.9) runs 598 ticks and seconds(0.2) 4 more, so the expiry message must come
		// after tick 598 and by tick 602, around 30 seconds.
		rps.seconds(29.9);
		notSees(rps.seen(), "alice", "Your invitation has expired.");
		rps.seconds(0.2);
		sees(rps.seen(), "alice", "Your invitation has expired.");
		// With a 1.8.8 version string the invitation comes as plain text to type, while a 1.21.8
		// string brings the clickable Accept and Deny back.
		rps.main.version = "1.8.8-R0.1-SNAPSHOT";
		rps.type("alice /rps invite bob");
		sees(rps.seen(), "bob", "Type§a /rps accept alice §ror §c /rps deny alice");
		rps.main.version = "1.21.8-R0.1-SNAPSHOT";
		rps.type("bob /rps invite alice");
		sees(rps.seen(), "alice", "click on \"§a[Accept]\" runs /rps accept bob");
	}

	@Test
	void inviteErrors() {
		rps.type("bob hi", "carol hi", "alice /rps invite");
		sees(rps.seen(), "alice", "Usage: /rps invite <player>");
		rps.type("alice /rps invite zoe");
		sees(rps.seen(), "alice", "This player is not online.");
		// Inviting oneself counts as inviting a player who is not available.
		rps.type("alice /rps invite alice");
		sees(rps.seen(), "alice", "This player is not available.");
		// A second invitation is refused while alice's first one to bob is still pending.
		rps.type("alice /rps invite bob", "alice /rps invite carol");
		sees(rps.seen(), "alice", "You have already invited a player.");
		// Once bob accepts alice he is in her match, so his acceptance of carol's earlier
		// invitation never reaches carol, and invitations from carol to bob and from bob to carol
		// are both refused.
		rps.type("carol /rps invite bob", "bob /rps accept alice", "bob /rps accept carol", "carol /rps invite bob", "bob /rps invite carol");
		String seen = rps.seen();
		notSees(seen, "carol", "accepted your invitation.");
		sees(seen, "carol", "This player is not available.");
		sees(seen, "bob", "This player is not available.");
	}

	@Test
	void deny() {
		rps.type("bob hi", "alice /rps invite bob", "bob /rps deny alice");
		String seen = rps.seen();
		sees(seen, "bob", "You declined the invitation.");
		sees(seen, "alice", "declined your invitation.");
		// The first deny removed the invitation, so a second one finds nothing.
		rps.type("bob /rps deny alice");
		sees(rps.seen(), "bob", "This invitation does not exist.");
	}

	@Test
	void acceptCountsDownAndOpensTheChooser() {
		// alice's level 7 is set first so the test can see accepting save it in oldLevels and show
		// her level 0 during the match.
		rps.type("bob hi", "alice level 7", "alice /rps invite bob", "bob /rps accept alice");
		String seen = rps.seen();
		sees(seen, "bob", "You accepted the invitation.");
		sees(seen, "alice", "accepted your invitation.");
		sees(seen, "alice", "level 0");
		// 5.1 seconds are 102 ticks, enough for a countdown that shows 5 down to 1 and then opens
		// the chooser.
		rps.seconds(5.1);
		seen = rps.seen();
		for(int second = 5; second > 0; second--) {
			sees(seen, "bob", "The game starts in §e" + second + "§6s");
			sees(seen, "alice", "title §6" + second);
		}
		sees(seen, "alice", "hears BLOCK_NOTE_PLING");
		// The chooser puts stone, paper and shears in slots 2, 4 and 6, which the click lines
		// below use.
		sees(seen, "bob", "opens \"Rock Paper Scissors\" 2=STONE(§bRock [Click to choose]) 4=PAPER(§bPaper [Click to choose]) 6=SHEARS(§bScissors [Click to choose])");
		sees(seen, "alice", "The game ends in §e60§6s");
		sees(seen, "bob", "Choose rock, paper or scissors");
		// The end-of-game timer counts down from 60 seconds, so 12 seconds later it shows 48.
		rps.seconds(12);
		sees(rps.seen(), "alice", "The game ends in §e48§6s");
		assertEquals(7, (int) rps.main.oldLevels.get(Bukkit.getPlayer("alice")));
	}

	@Test
	void choosingByClickOrCommand() {
		rps.startMatch();
		// Slot 2 holds stone, which PlayerListeners turns into ROCK; rock against bob's scissors
		// gives alice the round and its point.
		rps.type("alice click 2", "bob /rps choose scissors");
		String seen = rps.seen();
		sees(seen, "alice", "You chose §6ROCK");
		sees(seen, "bob", "§aalice §rwins!");
		sees(seen, "bob", "alice §8(§a1 §8pts) -> §aROCK");
		// About 3 seconds after a round, the next one counts down and the chooser opens again.
		rps.seconds(3.1);
		seen = rps.seen();
		sees(seen, "alice", "title §61");
		sees(seen, "bob", "opens \"Rock Paper Scissors\"");
		// A motion other than rock, paper or scissors gives the usage line.
		rps.type("bob /rps choose lizard");
		sees(rps.seen(), "bob", "Usage: /rps choose <rock|paper|scissors>");
		// bob picks paper by slot 4 and alice never answers: after 3.1 seconds she is told 3
		// seconds are left, and 2 seconds later bob wins the round alone and has 1 point.
		rps.type("bob click 4");
		rps.seconds(3.1);
		sees(rps.seen(), "alice", "§e3§6s§r left to choose");
		rps.seconds(2);
		sees(rps.seen(), "alice", "§abob §rwins!");
		assertEquals(1, (int) rps.main.points.get(Bukkit.getPlayer("bob")));
	}

	@Test
	void leaveEndsTheMatchForTheOther() {
		// Levels are set before the match so the test can see each one restored: bob's when he
		// leaves, alice's when the match ends for her.
		rps.type("bob level 3", "alice level 7");
		rps.startMatch();
		rps.type("alice /rps choose rock", "bob /rps choose scissors", "bob /rps leave");
		String seen = rps.seen();
		sees(seen, "bob", "level 3");
		sees(seen, "bob", "You left the game.");
		// The match ends for alice about a second after bob leaves; she hears the bell and her
		// point earns the reward, which the server prints as a console command.
		rps.seconds(1.1);
		seen = rps.seen();
		sees(seen, "alice", "The game is over.");
		sees(seen, "alice", "level 7");
		sees(seen, "alice", "hears BLOCK_NOTE_BELL");
		assertTrue(seen.contains("console ran: give alice diamond 1"));
		rps.type("alice /rps leave");
		sees(rps.seen(), "alice", "You left the game.");
		// carol never joined a match, so leave is refused.
		rps.type("carol /rps leave");
		sees(rps.seen(), "carol", "You are not in a game.");
	}

	@Test
	void matchEndsWhenTheTimerRunsOut() {
		// Paper beats rock, so alice ends the 60-second match with the only point: winner and
		// loser get different sounds and titles, and only alice gets the diamond.
		rps.type("alice level 7", "bob level 3");
		rps.startMatch();
		rps.type("alice /rps choose paper", "bob /rps choose rock");
		rps.seconds(60);
		String seen = rps.seen();
		sees(seen, "bob", "§aalice §rwins!");
		sees(seen, "alice", "hears BLOCK_NOTE_BELL");
		sees(seen, "bob", "hears ENTITY_CAT_AMBIENT");
		sees(seen, "alice", "title §aYou win!");
		sees(seen, "bob", "title §cYou lose!");
		sees(seen, "alice", "level 7");
		sees(seen, "bob", "level 3");
		assertTrue(seen.contains("console ran: give alice diamond 1"));
		assertTrue(!seen.contains("give bob"));
		// Over the next 5.1 seconds each player sees six fireworks; splitting on the phrase and
		// subtracting one counts its occurrences.
		rps.seconds(5.1);
		seen = rps.seen();
		for(String player : new String[] {"alice", "bob"}) {
			assertEquals(6, seen.split(player + ": sees a firework at ").length - 1, seen);
		}
		// A new invitation goes through, so the ended match released both players.
		rps.type("bob /rps invite alice");
		sees(rps.seen(), "alice", "bob§a invites you");
	}

	@Test
	void soundForEveryOnlinePlayer() {
		// /rps sound plays to every online player, alice included; the sound name follows the
		// version string, BLOCK_NOTE_PLING at first and BLOCK_NOTE_BLOCK_PLING for 1.21.8.
		rps.type("alice hi", "bob /rps sound");
		String seen = rps.seen();
		sees(seen, "alice", "hears BLOCK_NOTE_PLING");
		sees(seen, "bob", "hears BLOCK_NOTE_PLING");
		rps.main.version = "1.21.8-R0.1-SNAPSHOT";
		rps.type("bob /rps sound");
		sees(rps.seen(), "alice", "hears BLOCK_NOTE_BLOCK_PLING");
	}

	@Test
	void quitMidMatchLetsTheOtherWin() {
		rps.startMatch();
		// Quitting the server mid-match, rather than using /rps leave, still ends the match for
		// alice with her point rewarded and frees her for carol's invitation.
		rps.type("alice /rps choose rock", "bob /rps choose scissors", "bob quit");
		rps.seconds(7);
		String seen = rps.seen();
		sees(seen, "alice", "The game is over.");
		assertTrue(seen.contains("console ran: give alice diamond 1"));
		rps.type("carol /rps invite alice");
		sees(rps.seen(), "alice", "carol§a invites you");
	}
}
