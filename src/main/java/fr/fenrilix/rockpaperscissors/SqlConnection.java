/*
 * Keeps a points total per player name in one SQL table, whose table and column names are read
 * from the config. connection() must run before the query methods, because they use the connection
 * field directly; on the first connection it also creates the table if it is missing. addPoints
 * first makes sure the player has a row, then adds to it in the database. SQLExceptions are
 * printed and swallowed, so callers see false, 0 or nothing instead.
 */
package fr.fenrilix.rockpaperscissors;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class SqlConnection {

	private Main main;
	private Connection connection;
	private String urlbase;
	private String host;
	private String database;
	private String user;
	private String pass;
	private int port;
	private String tableName, rowUsername, rowPoints;

	public SqlConnection(Main main, String urlbase, String host, String database, String user, String pass, Integer port) {

		this.main = main;
		this.urlbase = urlbase;
		this.host = host;
		this.database = database;
		this.user = user;
		this.pass = pass;
		this.port = port;

		// These names are read once, at construction, and pasted into the SQL text; only the
		// values are bound as parameters, so the names must be valid SQL identifiers.
		this.tableName = main.getConfig().getString("tableName");
		this.rowUsername = main.getConfig().getString("rowUsername");
		this.rowPoints = main.getConfig().getString("rowPoints");

	}

	public void connection() {

		if (!isConnected()){

			try {

				connection = DriverManager.getConnection(urlbase + host + ":" + port + "/" + database, user, pass);
				System.out.println("[HangedDeluxe] SQL connection established !");

				// Checked on every new connection, but the table is created only when the metadata
				// lookup finds none with that name.
				if (!tableExists()){
					createTable();
				}

			} catch (SQLException e) {

				e.printStackTrace();

			}

		}
	}

	public void disconnect(){

		if (isConnected()){

			try {

				connection.close();
				System.out.println("[HangedDeluxe] SQL connection disconnected !");

			} catch (SQLException e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * False once the connection is closed, by disconnect() or after the server dropped it, so a
	 * later connection() connects again.
	 */
	public boolean isConnected() {

		try {

			if (connection != null && !connection.isClosed()) {

				return true;

			}

		} catch (SQLException e) {

			e.printStackTrace();

		}

		return false;

	}

	/**
	 * A new player's row is inserted with the points column at its default of 0 and then updated.
	 * For example, 3 points gives an insert followed by 0 + 3 = 3.
	 */
	public void addPoints(Player player, Integer points) {

		if (hasRecord(player)) {

			addPointsRecord(player, points);

		}
		else {

			createRecord(player);
			addPointsRecord(player, points);

		}

	}

	public boolean tableExists() {

		try {

			DatabaseMetaData metaData = connection.getMetaData();
			// Null catalog and schema patterns let the lookup match a table of that name in any
			// catalog or schema visible to the connection.
			ResultSet resultat = metaData.getTables(null, null, tableName, null);
			boolean hasRecord = resultat.next();
			resultat.close();
			return hasRecord;

		} catch (SQLException e) {

			e.printStackTrace();

		}
		return false;

	}

	public void createTable() {

		try {

			// The MySQL-style int(11) and AUTO_INCREMENT types are used, and the points column
			// defaults to 0, so createRecord only has to supply the name.
			PreparedStatement statement = connection.prepareStatement("CREATE TABLE " + tableName + " (id int(11) PRIMARY KEY NOT NULL AUTO_INCREMENT," + rowUsername + " varchar(250)," + rowPoints + " int(11) DEFAULT 0);");
			statement.execute();
			statement.close();

		} catch (SQLException e) {

			e.printStackTrace();

		}

	}

	public boolean hasRecord(Player player) {

		try {

			// Rows are keyed by the player's current name, so a player who changes name gets a new
			// row.
			PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + tableName + " WHERE " + rowUsername + " = ? LIMIT 1");
			statement.setString(1, player.getName());
			ResultSet resultat = statement.executeQuery();
			boolean hasRecord = resultat.next();
			statement.close();
			return hasRecord;

		} catch (SQLException e) {

			e.printStackTrace();

		}

		return false;

	}

	/**
	 * Returns 0 when the query fails or the player has no row.
	 */
	public Integer getUser(Player player){

		Integer points = 0;

		try {

			PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + tableName + " WHERE " + rowUsername + " = ? LIMIT 1");
			statement.setString(1, player.getName());
			ResultSet resultat = statement.executeQuery();
			if (resultat.next()) {

				// getInt returns 0 when the stored value is SQL NULL.
				points = resultat.getInt(rowPoints);

			}

			statement.close();

			return points;

		} catch (SQLException e) {

			e.printStackTrace();

		}
		return points;
	}

	public void createRecord(Player player) {

		try {

			PreparedStatement statement = connection.prepareStatement("INSERT INTO " + tableName + " (" + rowUsername + ") VALUES (?)");
			statement.setString(1, player.getName());
			statement.execute();
			statement.close();

		} catch (SQLException e) {

			e.printStackTrace();

		}

	}

	public void addPointsRecord(Player player, Integer points) {

		try {

			// The database adds to the stored value in one UPDATE, so negative points subtract.
			// Every row with that name is updated.
			PreparedStatement statement = connection.prepareStatement("UPDATE " + tableName + " SET " + rowPoints + " = " + rowPoints + " + ? WHERE " + rowUsername + " = ?");
			statement.setInt(1, points);
			statement.setString(2, player.getName());
			statement.execute();
			statement.close();

		} catch (SQLException e) {

			e.printStackTrace();

		}

	}

}
