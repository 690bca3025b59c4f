// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	String getBukkitVersion();

	/** The online player of that name, whatever its case, or null. */
	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();

	PluginManager getPluginManager();

	ConsoleCommandSender getConsoleSender();

	/** Runs a plug-in command; any other line that the console runs is printed. */
	boolean dispatchCommand(CommandSender sender, String commandLine);
}
