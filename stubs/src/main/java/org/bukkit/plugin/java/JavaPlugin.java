// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File dataFolder;
	private ClassLoader loader;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/**
	 * Called by the server that loads the plug-in, before onEnable.
	 */
	public final void init(Server server, File dataFolder, ClassLoader loader, Map<String, PluginCommand> commands) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.loader = loader;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	/** A command that plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Copies the jar's config.yml into the data folder when it is not there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(!file.exists()) {
			dataFolder.mkdirs();
			try(InputStream in = loader.getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** The data folder's config.yml, read once. */
	public FileConfiguration getConfig() {
		if(config == null) {
			config = FileConfiguration.load(new File(dataFolder, "config.yml"));
		}
		return config;
	}
}
