// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
