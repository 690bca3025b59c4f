package fr.fenrilix.rockpaperscissors;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/**
 * The stand-in server with the plug-in loaded from plugin.yml, as its console runs it: lines are
 * typed, the clock ticks, and what the players see is read from what it prints.
 */
class StandInServer {

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	final CraftServer server;
	final Main main;

	StandInServer(File root) throws Exception {
		server = new CraftServer(root, new PrintStream(output, true, "UTF-8"));
		main = (Main) server.load(StandInServer.class.getClassLoader());
	}

	void type(String... lines) {
		for(String line : lines) {
			server.line(line);
		}
	}

	void seconds(double seconds) {
		for(int tick = 0; tick < seconds * 20; tick++) {
			server.tick();
		}
	}

	/** bob joins, alice invites him, he accepts, and the countdown runs until the chooser is open. */
	void startMatch() {
		type("bob hi", "alice /rps invite bob", "bob /rps accept alice");
		seconds(5.1);
	}

	/** What was printed since the last call. */
	String seen() {
		String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
		output.reset();
		return text;
	}

	static boolean saw(String seen, String player, String part) {
		for(String line : seen.split("\n")) {
			if(line.startsWith(player + ": ") && line.contains(part)) {
				return true;
			}
		}
		return false;
	}

	static void sees(String seen, String player, String part) {
		assertTrue(saw(seen, player, part), player + " should see \"" + part + "\" in:\n" + seen);
	}

	static void notSees(String seen, String player, String part) {
		assertFalse(saw(seen, player, part), player + " should not see \"" + part + "\" in:\n" + seen);
	}
}
