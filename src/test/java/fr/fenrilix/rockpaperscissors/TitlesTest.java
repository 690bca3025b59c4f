package fr.fenrilix.rockpaperscissors;

import static fr.fenrilix.rockpaperscissors.StandInServer.sees;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Titles that Reflection sends through the server's own title packets.
 */
class TitlesTest {

	@TempDir
	File root;

	@Test
	void countdownAndEndTitles() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		try {
			StandInServer rps = new StandInServer(root);
			rps.startMatch();
			String seen = rps.seen();
			for(int second = 5; second > 0; second--) {
				sees(seen, "alice", "title §6" + second);
				sees(seen, "bob", "title §6" + second);
			}
			rps.type("alice /rps choose paper", "bob /rps choose rock");
			rps.seconds(60);
			seen = rps.seen();
			sees(seen, "alice", "title §aYou win!");
			sees(seen, "bob", "title §cYou lose!");
		} finally {
			System.setErr(err);
		}
		assertEquals("", errors.toString());
	}
}
