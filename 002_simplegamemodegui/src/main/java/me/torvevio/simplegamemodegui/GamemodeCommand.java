/*
 * Handles /gm for players only. A numeric argument from 0 to 3 switches the sender's game mode
 * directly, and "help" lists the options; no menu is opened here. Console senders get a refusal.
 * Players without GM.admin, with no argument, or with an unknown argument get no message from this
 * method.
 */
package me.torvevio.simplegamemodegui;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GamemodeCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders stop here, and returning true means Bukkit sends
        // them no usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can change their gamemode... the console cannot.");
            sender.sendMessage(ChatColor.RED + "please use this in game.");
            return true;
        }
        final Player player = (Player) sender;
        if (command.getName().equalsIgnoreCase("gm") && player.hasPermission("GM.admin")) {
            // Only the first argument is looked at; any further ones are ignored.
            if (args.length > 0) {
                // These checks are separate ifs rather than else-if. At most one can match,
                // because each compares the same first argument with a different word.
                if (args[0].equalsIgnoreCase("help")) {
                    player.sendMessage(ChatColor.AQUA + "SimpleGamemode Commands:");
                    player.sendMessage(ChatColor.WHITE + "=============");
                    player.sendMessage(ChatColor.AQUA + "/gm: " + ChatColor.GRAY + "Opens Gamemode GUI");
                    player.sendMessage(ChatColor.AQUA + "/gm 0: " + ChatColor.GRAY + "Changes gamemode to Survival");
                    player.sendMessage(ChatColor.AQUA + "/gm 1: " + ChatColor.GRAY + "Changes gamemode to Creative");
                    player.sendMessage(ChatColor.AQUA + "/gm 2: " + ChatColor.GRAY + "Changes gamemode to Adventure");
                    player.sendMessage(ChatColor.AQUA + "/gm 3: " + ChatColor.GRAY + "Changes gamemode to Spectator");
                }
                if (args[0].equalsIgnoreCase("0")) {
                    player.setGameMode(GameMode.SURVIVAL);
                    // The mode is read back after it is set, so "/gm 0" reports SURVIVAL.
                    player.sendMessage(ChatColor.GREEN + "You gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                }
                if (args[0].equalsIgnoreCase("1")) {
                    player.setGameMode(GameMode.CREATIVE);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                }
                if (args[0].equalsIgnoreCase("2")) {
                    player.setGameMode(GameMode.ADVENTURE);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                }
                if (args[0].equalsIgnoreCase("3")) {
                    player.setGameMode(GameMode.SPECTATOR);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                }
            }
        }

        // Every player path, including a successful change, returns false. Bukkit treats that as
        // incorrect usage and replies with the command's usage message.
        return false;
    }
}
