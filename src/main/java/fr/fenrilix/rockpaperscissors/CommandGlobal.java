/*
 * Handles the /rps command for in-game players, dispatching on the first argument to game methods
 * on Main: invitePlayer, acceptInvite, denyInvite, processChoosing and processQuitGame. Every
 * branch requires the rps.player permission, and feedback text is read from the plugin config and
 * prefixed with main.getPrefix(). The branches are tested in order and the first match returns.
 * Anything unmatched is answered by making the player run "/rps help". Non-player senders, such as
 * the console, get false with no message.
 */
package fr.fenrilix.rockpaperscissors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("ALL")
public class CommandGlobal implements CommandExecutor {

    /**
     * The plugin instance, which supplies the config, the message prefix, the shared game
     * collections (players, participants) and the game actions.
     */
    Main main;
    public CommandGlobal(Main main){
        this.main = main;
    }

    /**
     * Returns true when a subcommand ran, and false on a missing permission, wrong usage or an
     * offline target; Bukkit then also shows the command's usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {
            Player player = (Player) sender;

            // With no arguments, the player is made to chat "/rps help", which re-enters this
            // method with args ["help"] and lands in the next branch.
            if (cmd.getName().equalsIgnoreCase("rps") && args.length == 0) {
                if (player.hasPermission("rps.player")) {
                    player.chat("/rps help");
                    return true;
                } else {
                    player.sendMessage(main.getPrefix() + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length == 1 && args[0].toString().equalsIgnoreCase("help")) {
                if (player.hasPermission("rps.player")) {
                    // The § codes are Minecraft formatting codes; §7§m draws a gray strikethrough
                    // line used as a separator.
                    player.sendMessage("§7§m-----------------------------------------------");
                    player.sendMessage("§6                       §b* §6RockPaperScissors §b*");
                    player.sendMessage("");
                    player.sendMessage("§b/rps help §8- §7 Plugin documentation");
                    player.sendMessage("§b/rps invite <player> §8- §7 Invite a player");
                    player.sendMessage("§b/rps accept <player> §8- §7 Accept the invitation of player");
                    player.sendMessage("§b/rps deny <player> §8- §7 Deny the invitation of player");
                    player.sendMessage("§b/rps leave §8- §7 Leave the game");
                    player.sendMessage("§7§m-----------------------------------------------");
                    player.sendMessage("§7Besoin d'un site web sur mesure pour votre projet?");
                    player.sendMessage("§7Cliquez ici: "+main.convertToLink("§bwww.webagency.example", "https://www.webagency.example"));
                    return true;
                } else {
                    player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // Matches any argument count so that a bare "/rps invite" reaches the usage message
            // below instead of the help fallback.
            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length >= 1 && args[0].toString().equalsIgnoreCase("invite")) {
                if (player.hasPermission("rps.player")) {
                    // Exactly one target name is required; "/rps invite a b" also gets the usage
                    // message.
                    if (args != null && args.length == 2 && args[1] != null) {
                        // Bukkit.getPlayer looks only at online players, so a null result is
                        // reported as the target being offline.
                        if (Bukkit.getPlayer(args[1].toString()) != null) {
                            main.invitePlayer(player, Bukkit.getPlayer(args[1].toString()));
                            return true;
                        } else {
                            player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("playerIsOffline"));
                            return false;
                        }
                    } else {
                        player.sendMessage(main.getPrefix() + main.getConfig().getString("messageUsageInvite"));
                        return false;
                    }
                } else {
                    player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // Same shape as invite: the sender is the one answering, and the named player is the
            // inviter being refused.
            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length >= 1 && args[0].toString().equalsIgnoreCase("deny")) {
                if (player.hasPermission("rps.player")) {
                    if (args != null && args.length == 2 && args[1] != null) {
                        if (Bukkit.getPlayer(args[1].toString()) != null) {
                            main.denyInvite(player, Bukkit.getPlayer(args[1].toString()));
                            return true;
                        } else {
                            player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("playerIsOffline"));
                            return false;
                        }
                    } else {
                        player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("messageUsageDeny"));
                        return false;
                    }
                } else {
                    player.sendMessage(main.getPrefix() + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // Same shape as deny, but main.acceptInvite is called with the invited player first
            // and the inviter second.
            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length >= 1 && args[0].toString().equalsIgnoreCase("accept")) {
                if (player.hasPermission("rps.player")) {
                    if (args != null && args.length == 2 && args[1] != null) {
                        if (Bukkit.getPlayer(args[1].toString()) != null) {
                            main.acceptInvite(player, Bukkit.getPlayer(args[1].toString()));
                            return true;
                        } else {
                            player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("playerIsOffline"));
                            return false;
                        }
                    } else {
                        player.sendMessage(main.getPrefix() + main.getConfig().getString("messageUsageAccept"));
                        return false;
                    }
                } else {
                    player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // "choose" is not in the help text; it sends the player's move for the current game.
            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length >= 1 && args[0].toString().equalsIgnoreCase("choose")) {
                if (player.hasPermission("rps.player")) {
                    // The move is matched case-insensitively against the three names; anything
                    // else gets the usage message.
                    if (args != null && args.length == 2 && args[1] != null && (args[1].toString().equalsIgnoreCase("ROCK") || args[1].toString().equalsIgnoreCase("PAPER") || args[1].toString().equalsIgnoreCase("SCISSORS"))) {
                        // Upper-cased before the call, so "/rps choose paper" reaches Main as
                        // "PAPER".
                        main.processChoosing(player, args[1].toString().toUpperCase());
                        return true;
                    } else {
                        player.sendMessage(main.getPrefix() + main.getConfig().getString("messageUsageChoose"));
                        return false;
                    }
                } else {
                    player.sendMessage(main.getPrefix() + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // Needs exactly one argument; "/rps leave now" matches no branch and falls through to
            // the help fallback.
            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length == 1 && args[0].toString().equalsIgnoreCase("leave")) {
                if (player.hasPermission("rps.player")) {
                    // A player counts as in a game if they are a key of the players map or are
                    // listed in participants.
                    if (main.players.containsKey(player) || main.participants.contains(player)) {
                        main.processQuitGame(player);
                        return true;
                    } else {
                        player.sendMessage(main.getPrefix() + ChatColor.RED + main.getConfig().getString("messageNotInGame"));
                        return false;
                    }
                } else {
                    player.sendMessage(main.getPrefix() + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // Plays the "StartCountdown" sound at volume 10 and pitch 0.5 for every online player.
            // The name returned by getSoundVersion must match a Sound constant, or Sound.valueOf
            // throws IllegalArgumentException.
            if (cmd.getName().equalsIgnoreCase("rps") && args != null && args.length == 1 && args[0].toString().equalsIgnoreCase("sound")) {
                if (player.hasPermission("rps.player")) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.playSound(p.getLocation(), Sound.valueOf(main.getSoundVersion("StartCountdown")), 10, 0.5f);
                    }
                    return true;
                } else {
                    player.sendMessage(main.getPrefix() + main.getConfig().getString("messageNoPermission"));
                    return false;
                }
            }

            // Catches unknown subcommands and wrong argument counts for help, leave and sound.
            if (player.hasPermission("rps.player")) {
                player.chat("/rps help");
                return true;
            }
        }

        // Reached by non-player senders, and by players without rps.player whose subcommand
        // matched no branch.
        return false;
    }
}
