// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.command;

/**
 * A command that plugin.yml declares.
 */
public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; when it returns false the sender gets the usage, "<command>" standing
	 * for the label.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		if(executor != null && !executor.onCommand(sender, this, label, args) && usage != null) {
			for(String line : usage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
	}
}
