/*
 * Each test builds a fresh StandInServer, plays part of a match between alice and bob, and checks
 * points, rewards or cleared state through Main's fields and the printed lines.
 */
package fr.fenrilix.rockpaperscissors;

import static fr.fenrilix.rockpaperscissors.StandInServer.notSees;
import static fr.fenrilix.rockpaperscissors.StandInServer.sees;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that matches rest on: scoring, rewards, and a match that ends early.
 */
class RulesTest {

	@TempDir
	File root;
	StandInServer rps;

	@BeforeEach
	void start() throws Exception {
		rps = new StandInServer(root);
	}

	/**
	 * Unboxing throws NullPointerException for a player with no entry in points.
	 */
	private int points(String name) {
		return rps.main.points.get(Bukkit.getPlayer(name));
	}

	@Test
	void everyPairOfMotionsScores() {
		// alice's motion, bob's, and the points that each gets.
		String[][] rounds = {{"rock", "rock", "1", "1"}, {"rock", "paper", "0", "1"}, {"rock", "scissors", "1", "0"},
				{"paper", "rock", "1", "0"}, {"paper", "paper", "1", "1"}, {"paper", "scissors", "0", "1"},
				{"scissors", "rock", "0", "1"}, {"scissors", "paper", "1", "0"}, {"scissors", "scissors", "1", "1"}};
		// Each row is one round: a win gives the winner 1 and the loser 0, a draw gives both 1;
		// the 3.1 seconds between rounds let the next one open.
		rps.startMatch();
		for(String[] round : rounds) {
			int alice = points("alice");
			int bob = points("bob");
			rps.type("alice /rps choose " + round[0], "bob /rps choose " + round[1]);
			assertEquals(alice + Integer.parseInt(round[2]), points("alice"), round[0] + " against " + round[1]);
			assertEquals(bob + Integer.parseInt(round[3]), points("bob"), round[0] + " against " + round[1]);
			rps.seconds(3.1);
		}
	}

	@Test
	void anAnswerInTheLastSecondScoresOnce() {
		rps.startMatch();
		rps.type("alice /rps choose rock");
		// bob answers 4.5 seconds after alice, late in the round; the extra second then checks the
		// round ended once, with one point each for the draw and no reminder to bob.
		rps.seconds(4.5);
		rps.type("bob /rps choose rock");
		rps.seen();
		rps.seconds(1);
		notSees(rps.seen(), "bob", "left to choose");
		assertEquals(1, points("alice"));
		assertEquals(1, points("bob"));
	}

	@Test
	void noRewardWithoutPoints() {
		rps.startMatch();
		// With no answer in 60 seconds both have 0 points, so the draw gives no reward command.
		rps.seconds(60);
		String seen = rps.seen();
		sees(seen, "alice", "Draw!");
		assertFalse(seen.contains("console ran"), seen);
	}

	@Test
	void equalPointsRewardBoth() {
		rps.startMatch();
		// A paper draw leaves both with 1 point, so equal points reward both.
		rps.type("alice /rps choose paper", "bob /rps choose paper");
		rps.seconds(60);
		String seen = rps.seen();
		assertTrue(seen.contains("console ran: give alice diamond 1"), seen);
		assertTrue(seen.contains("console ran: give bob diamond 1"), seen);
	}

	@Test
	void leavingDuringTheCountdownResetsBoth() {
		rps.type("bob hi", "alice /rps invite bob", "bob /rps accept alice");
		rps.seconds(2);
		rps.type("bob /rps leave");
		// bob left 2 seconds into the countdown, so the chooser must never open for alice and all
		// her match state must be cleared.
		rps.seconds(5);
		String seen = rps.seen();
		sees(seen, "alice", "The game is over.");
		notSees(seen, "alice", "opens");
		Player alice = Bukkit.getPlayer("alice");
		assertFalse(rps.main.players.containsKey(alice) || rps.main.participants.contains(alice) || rps.main.points.containsKey(alice));
	}
}
