/*
 * Handles the gm chat command for players holding gm.admin, either acting on a first-argument
 * subcommand or opening a 27-slot chest menu for picking a game mode. The constructor stores the
 * plugin instance, and onCommand reads from it the menu item from getGMI(), the plugin version and
 * the config reload. Subcommands are tested in a fixed order, and each one that matches returns at
 * once. Any other argument, or no argument at all, falls through to building and opening the menu.
 * The method returns true on every path.
 */
package me.torvevio.simplegamemodegui.GamemodeGUI;

import java.util.Arrays;

import me.torvevio.simplegamemodegui.SimpleGamemodeGUI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Command executor that is built once with the plugin instance and keeps no per-player state, so
 * each call builds its replies and menu from scratch.
 */
public class GamemodeGUICommand implements CommandExecutor {

    /**
     * Plugin instance, used only through getGMI(), getDescription() and the config methods below.
     */
    public SimpleGamemodeGUI main;
    public GamemodeGUICommand(SimpleGamemodeGUI main) {
        this.main = main;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Senders that are not players, such as the console, get a red notice and nothing else,
        // since every branch below needs a player's inventory, game mode or location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Please use this command in game.");
            return true;
        }
        Player player = (Player) sender;

        // Only the gm command with gm.admin gets past here; anyone else gets no message and falls
        // through to return true, so the server shows no usage line either.
        if (sender instanceof Player && command.getName().equalsIgnoreCase("gm") && player.hasPermission("gm.admin")) {


            // With no arguments this block is skipped and the menu opens; an unknown word such as
            // "/gm foo" matches none of the tests and also opens the menu.
            if (args.length > 0) {
                // "help" and "?" print the same ten lines; a change to one list has to be copied
                // to the other.
                if(args[0].equalsIgnoreCase("help")){
                    player.sendMessage(ChatColor.AQUA + "SimpleGamemode Commands:");
                    player.sendMessage(ChatColor.WHITE + "=============");
                    player.sendMessage(ChatColor.AQUA + "/gm: " + ChatColor.GRAY + "Opens Gamemode GUI");
                    player.sendMessage(ChatColor.AQUA + "/gm i: " + ChatColor.GRAY + "Gives you a physical menu item");
                    player.sendMessage(ChatColor.AQUA + "/gm 0: " + ChatColor.GRAY + "Changes gamemode to Survival");
                    player.sendMessage(ChatColor.AQUA + "/gm 1: " + ChatColor.GRAY + "Changes gamemode to Creative");
                    player.sendMessage(ChatColor.AQUA + "/gm 2: " + ChatColor.GRAY + "Changes gamemode to Adventure");
                    player.sendMessage(ChatColor.AQUA + "/gm 3: " + ChatColor.GRAY + "Changes gamemode to Spectator");
                    player.sendMessage(ChatColor.AQUA + "/gm info: " + ChatColor.GRAY + "Shows plugin info and extras");
                    player.sendMessage(ChatColor.AQUA + "/gm reload: " + ChatColor.GRAY + "Reloads the config file");
                    return true;
                }
                // Each digit maps to one GameMode constant: 0 survival, 1 creative, 2 adventure, 3
                // spectator.
                if(args[0].equalsIgnoreCase("0")) {

                    player.setGameMode(GameMode.SURVIVAL);
                    player.sendMessage(ChatColor.GREEN + "You gamemode has been changed to: " + ChatColor.YELLOW + "SURVIVAL");
                    return true;
                }
                if(args[0].equalsIgnoreCase("1")) {
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + "CREATIVE");
                    player.setGameMode(GameMode.CREATIVE);
                    return true;
                }
                if(args[0].equalsIgnoreCase("2")) {
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + "ADVENTURE");
                    player.setGameMode(GameMode.ADVENTURE);
                    return true;
                }
                if(args[0].equalsIgnoreCase("3")) {
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + "SPECTATOR");
                    player.setGameMode(GameMode.SPECTATOR);
                    return true;
                }
                // Gives one copy of the item from main.getGMI(), unless a matching item is already
                // held.
                if(args[0].equalsIgnoreCase("i")) {

                    if(player.hasPermission("gm.admin")) {
                        // Inventory.contains(ItemStack) matches only when both type and amount
                        // match, the off-hand test uses equals, and the main-hand test uses
                        // isSimilar, which ignores the amount.
                        if (player.getInventory().contains(main.getGMI())) {
                            player.sendMessage(ChatColor.RED + "You already have a Gamemode menu item");
                            return true;
                        }
                        else if(player.getInventory().getItemInOffHand().equals(main.getGMI())) {
                            player.sendMessage(ChatColor.RED + "You already have a Gamemode menu item");
                            return true;
                        }
                        else if(player.getInventory().getItemInMainHand().isSimilar(main.getGMI())) {
                            player.sendMessage(ChatColor.RED + "You already have a Gamemode menu item");
                            return true;
                        }
                        else {
                            if(player.getInventory().contains(main.getGMI()) || player.getInventory().getItemInMainHand().equals(main.getGMI()) || player.getInventory().getItemInOffHand().equals(main.getGMI())) {
                                return true;
                            }
                            // The pickup sound plays first, then addItem places the item in the
                            // first free slot.
                            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
                            player.getInventory().addItem(main.getGMI());
                            return true;
                        }

                    }
                }
                if(args[0].equalsIgnoreCase("?")) {
                    player.sendMessage(ChatColor.AQUA + "SimpleGamemode Commands:");
                    player.sendMessage(ChatColor.WHITE + "=============");
                    player.sendMessage(ChatColor.AQUA + "/gm: " + ChatColor.GRAY + "Opens Gamemode GUI");
                    player.sendMessage(ChatColor.AQUA + "/gm i: " + ChatColor.GRAY + "Gives you a physical menu item");
                    player.sendMessage(ChatColor.AQUA + "/gm 0: " + ChatColor.GRAY + "Changes gamemode to Survival");
                    player.sendMessage(ChatColor.AQUA + "/gm 1: " + ChatColor.GRAY + "Changes gamemode to Creative");
                    player.sendMessage(ChatColor.AQUA + "/gm 2: " + ChatColor.GRAY + "Changes gamemode to Adventure");
                    player.sendMessage(ChatColor.AQUA + "/gm 3: " + ChatColor.GRAY + "Changes gamemode to Spectator");
                    player.sendMessage(ChatColor.AQUA + "/gm info: " + ChatColor.GRAY + "Shows plugin info and extras");
                    player.sendMessage(ChatColor.AQUA + "/gm reload: " + ChatColor.GRAY + "Reloads the config file");
                    return true;
                }
                // Version text comes from the plugin description. The two links are TextComponents
                // sent through player.spigot() so that their OPEN_URL click events reach the
                // client, which a plain String message could not carry.
                if(args[0].equalsIgnoreCase("info")) {
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                    player.sendMessage(ChatColor.AQUA + "SimpleGamemode Info:");
                    player.sendMessage(ChatColor.YELLOW + "===============");
                    player.sendMessage(ChatColor.AQUA + "Current version: " + main.getDescription().getVersion());
                    // An empty coloured line used as a spacer between the links.
                    player.sendMessage(ChatColor.AQUA + "   ");
                    TextComponent donateLink = new TextComponent(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "Donate via PayPal");
                    donateLink.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, "https://donate.example/?country.x=US&locale.x=en_US" ) );
                    player.spigot().sendMessage(donateLink);
                    player.sendMessage(ChatColor.AQUA + "   ");
                    TextComponent bugReportLink = new TextComponent(ChatColor.RED + ""  + ChatColor.UNDERLINE + "Report Bugs");
                    bugReportLink.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, "https://bugreport.example/form" ) );
                    player.spigot().sendMessage(bugReportLink);
                    player.sendMessage(ChatColor.YELLOW + "===============");
                    return true;
                }
                // reloadConfig rereads the file from disk; saveDefaultConfig then writes the
                // bundled default only when no config file exists, so an edited file is kept.
                if(args[0].equalsIgnoreCase("reload")) {
                    main.reloadConfig();
                    main.saveDefaultConfig();
                    player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
                    player.sendMessage(ChatColor.AQUA + "[SimpleGamemodeGUI]: " + ChatColor.GREEN + "Config reloaded!");
                    return true;
                }

            }
            // The player is set as holder and the size is 27, that is three rows of nine (slots 0
            // to 26); Bukkit needs chest sizes to be a multiple of nine.
            Inventory inv = Bukkit.createInventory(player, 27, ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: " );
            ItemStack survival = new ItemStack(Material.CAMPFIRE);
            ItemMeta smeta = survival.getItemMeta();
            smeta.setDisplayName(ChatColor.YELLOW + "Survival");
            smeta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "SURVIVAL"));
            survival.setItemMeta(smeta);
            // Mode icons go in the middle row at slots 10, 12, 14 and 16, with one frame pane
            // between each pair.
            inv.setItem(10, survival);

            ItemStack creative = new ItemStack(Material.PAINTING);
            ItemMeta cmeta = creative.getItemMeta();
            cmeta.setDisplayName(ChatColor.YELLOW + "Creative");
            cmeta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "CREATIVE"));
            creative.setItemMeta(cmeta);
            inv.setItem(12, creative);

            ItemStack spectator = new ItemStack(Material.SPYGLASS);
            ItemMeta spectmeta = spectator.getItemMeta();
            spectmeta.setDisplayName(ChatColor.YELLOW + "Spectator");
            spectmeta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "SPECTATOR"));
            spectator.setItemMeta(spectmeta);
            inv.setItem(16, spectator);

            ItemStack adventure = new ItemStack(Material.STONE_SWORD);
            ItemMeta ameta = adventure.getItemMeta();
            ameta.setDisplayName(ChatColor.YELLOW + "ADVENTURE");
            // Hides the sword's attack damage and speed lines so its tooltip shows only the name
            // and lore.
            ameta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            ameta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "ADVENTURE"));
            adventure.setItemMeta(ameta);
            inv.setItem(14, adventure);

            ItemStack close = new ItemStack(Material.BARRIER);
            ItemMeta closem = close.getItemMeta();
            closem.setDisplayName(ChatColor.RED + "Close");
            closem.setLore(Arrays.asList(ChatColor.GRAY + "Close menu"));
            close.setItemMeta(closem);
            // Bottom row corners: slot 18 holds the close barrier and slot 26 the player head.
            inv.setItem(18, close);

            ItemStack select = new ItemStack(Material.PLAYER_HEAD);
            ItemMeta selectm = select.getItemMeta();
            selectm.setDisplayName(ChatColor.AQUA + "Change other players Gamemode");
            selectm.setLore(Arrays.asList(ChatColor.GRAY + "Select another player in game to change their gamemode!"));
            select.setItemMeta(selectm);
            inv.setItem(26, select);

            ItemStack currentGM = new ItemStack(Material.BOOK);
            ItemMeta currentmeta = currentGM.getItemMeta();
            currentmeta.setDisplayName(ChatColor.YELLOW + "Current Gamemode:");
            // Concatenating the GameMode enum gives its constant name, for example CREATIVE. The
            // value is read once when the menu opens and the book does not change afterwards.
            currentmeta.setLore(Arrays.asList(ChatColor.AQUA + "" + player.getGameMode()));
            currentGM.setItemMeta(currentmeta);
            // Slot 22 is the centre of the bottom row.
            inv.setItem(22, currentGM);


            ItemStack frame = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
            ItemMeta framemeta = frame.getItemMeta();
            // A reset code as the whole name shows the pane with a blank label instead of its
            // default item name.
            framemeta.setDisplayName(ChatColor.RESET + "");
            frame.setItemMeta(framemeta);
            // These 20 slots plus the 7 item slots (10, 12, 14, 16, 18, 22, 26) cover all 27, so
            // no slot stays empty. The order in the array does not matter because each setItem
            // call is independent.
            for (int i : new int[]{0,9,1,2,3,4,5,6,7,8,17,25,24,23,21,20,19,11,13,15}) {

                inv.setItem(i, frame);
            }

            // Opening is the last step, after every slot is filled, so the player sees the
            // finished menu at once.
            player.openInventory(inv);
        }

        // Reached after the menu opens and also when the sender lacks gm.admin; returning true
        // keeps Bukkit from printing the command's usage text.
        return true;
    }

}
