/*
 * Plays two matches that alice wins by paper against rock with points kept in MySQL, then checks
 * that rps_points holds a single row for alice with 2 points and that the plug-in's getUser gives
 * 2 both before and after it reconnects.
 */
package fr.fenrilix.rockpaperscissors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Points in the MariaDB that .ci/run starts on this machine: database rps, user rps, password rps.
 */
class MysqlPointsTest {

	@TempDir
	File root;

	@Test
	void wonMatchesAddPointsToTheWinnersRow() throws Exception {
		try(Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/rps", "rps", "rps")) {
			// Dropping the table first makes the plug-in create it anew and keeps rows from an
			// earlier run out of the count.
			connection.createStatement().execute("DROP TABLE IF EXISTS rps_points");
			// Each replace acts only if the bundled config.yml holds that exact text; otherwise
			// that setting keeps its bundled value.
			String config = new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), StandardCharsets.UTF_8)
					.replace("useMysqlDatabase: false", "useMysqlDatabase: true")
					.replace("database: minecraft", "database: rps")
					.replace("username: root", "username: rps")
					.replace("password: ''", "password: rps");
			File folder = new File(root, "plugins/RockPaperScissors");
			folder.mkdirs();
			// Written before the server is created, so the file is in place when the plug-in
			// enables.
			Files.write(new File(folder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));

			StandInServer rps = new StandInServer(root);
			assertTrue(connection.getMetaData().getTables("rps", null, "rps_points", null).next());
			for(int match = 0; match < 2; match++) {
				rps.startMatch();
				rps.type("alice /rps choose paper", "bob /rps choose rock");
				// 66 seconds let the 60-second match run out and finish before the next
				// startMatch.
				rps.seconds(66);
			}
			ResultSet rows = connection.createStatement().executeQuery("SELECT username, points FROM rps_points");
			assertTrue(rows.next());
			assertEquals("alice", rows.getString("username"));
			assertEquals(2, rows.getInt("points"));
			assertFalse(rows.next());
			assertEquals(2, (int) rps.main.sql.getUser(Bukkit.getPlayer("alice")));
			rps.main.sql.disconnect();
			rps.main.sql.connection();
			assertEquals(2, (int) rps.main.sql.getUser(Bukkit.getPlayer("alice")));
			rps.server.stop();
		}
	}
}
