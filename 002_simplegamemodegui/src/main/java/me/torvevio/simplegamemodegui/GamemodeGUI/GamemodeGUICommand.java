/*
 * Runs /gm for players with gm.admin. Numeric arguments 0 to 3 set the game mode, "help" lists the
 * options, "i" hands out the menu item from SimpleGamemodeGUI.getGMI, and anything else, including
 * no argument, builds and opens the 27-slot "Select Gamemode: " menu. GamemodeGUIListener reads
 * this menu back by matching the same title and raw slots to decide which mode a click selects.
 * GMItemListener reaches this method by making the player run /gm. Every path returns true, so
 * Bukkit never replies with usage text.
 */
package me.torvevio.simplegamemodegui.GamemodeGUI;

import java.util.Arrays;

import me.torvevio.simplegamemodegui.SimpleGamemodeGUI;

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

public class GamemodeGUICommand implements CommandExecutor {

    /**
     * The plugin instance, used here only to fetch the menu item through getGMI.
     */
    public SimpleGamemodeGUI main;
    public GamemodeGUICommand(SimpleGamemodeGUI main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Please use this command in game.");
            return true;
        }
        final Player player = (Player) sender;
        if (sender instanceof Player)
        {
            // Without the permission nothing is sent, and control falls through to return true.
            if (command.getName().equalsIgnoreCase("gm") && player.hasPermission("gm.admin")) {
                // Each recognised first argument returns early. An unrecognised one, such as "/gm
                // x", falls through and opens the menu just like a bare "/gm".
                if (args.length > 0) {

                    // /gm help
                    if (args[0].equalsIgnoreCase("help")) {
                        player.sendMessage(ChatColor.AQUA + "SimpleGamemode Commands:");
                        player.sendMessage(ChatColor.WHITE + "=============");
                        player.sendMessage(ChatColor.AQUA + "/gm: " + ChatColor.GRAY + "Opens Gamemode GUI");
                        player.sendMessage(ChatColor.AQUA + "/gm i: " + ChatColor.GRAY + "Gives you a physical menu item");
                        player.sendMessage(ChatColor.AQUA + "/gm 0: " + ChatColor.GRAY + "Changes gamemode to Survival");
                        player.sendMessage(ChatColor.AQUA + "/gm 1: " + ChatColor.GRAY + "Changes gamemode to Creative");
                        player.sendMessage(ChatColor.AQUA + "/gm 2: " + ChatColor.GRAY + "Changes gamemode to Adventure");
                        player.sendMessage(ChatColor.AQUA + "/gm 3: " + ChatColor.GRAY + "Changes gamemode to Spectator");
                        return true;
                    }

                    // /gm 0
                    if (args[0].equalsIgnoreCase("0")) {
                        player.setGameMode(GameMode.SURVIVAL);
                        player.sendMessage(ChatColor.GREEN + "You gamemode has been changed to: " + ChatColor.YELLOW + "SURVIVAL");
                        return true;
                    }

                    // /gm 1
                    if (args[0].equalsIgnoreCase("1")) {
                        // From here on the message comes before setGameMode. Its mode name is
                        // fixed text, so the order does not change what the player reads.
                        player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + "CREATIVE");
                        player.setGameMode(GameMode.CREATIVE);
                        return true;
                    }

                    // /gm 2
                    if (args[0].equalsIgnoreCase("2")) {
                        player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + "ADVENTURE");
                        player.setGameMode(GameMode.ADVENTURE);
                        return true;
                    }

                    // /gm 3
                    if (args[0].equalsIgnoreCase("3")) {
                        player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + "SPECTATOR");
                        player.setGameMode(GameMode.SPECTATOR);
                        return true;
                    }

                    if (args[0].equalsIgnoreCase("i")) {
                        // Inventory.contains with an ItemStack needs both type and amount to match
                        // the menu item.
                        if (player.getInventory().contains(main.getGMI())) {
                            player.sendMessage(ChatColor.RED + "You already have a Gamemode menu item");
                            return true;
                        }
                        // The off-hand check uses equals, which also compares the amount.
                        if (player.getInventory().getItemInOffHand().equals(main.getGMI())) {
                            player.sendMessage(ChatColor.RED + "You already have a Gamemode menu item");
                            return true;
                        }
                        // isSimilar ignores the amount, so a main-hand stack of the menu item of
                        // any size counts.
                        if (player.getInventory().getItemInMainHand().isSimilar(main.getGMI())) {
                            player.sendMessage(ChatColor.RED + "You already have a Gamemode menu item");
                            return true;
                        }
                        // Any call that gets here already had contains return false, so the first
                        // clause is true and the item is given.
                        if (!player.getInventory().contains(main.getGMI()) || !player.getInventory().getItemInMainHand().equals(main.getGMI()) || !player.getInventory().getItemInOffHand().equals(main.getGMI())) {
                            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
                            // addItem puts the item in the first free or matching slot of the
                            // inventory.
                            player.getInventory().addItem(main.getGMI());
                            return true;
                        }
                    }
                }
                // /gm
                Inventory inv = Bukkit.createInventory(player, 27, ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: ");

                // Each button is built the same way: create the stack, edit its ItemMeta, then
                // call setItemMeta. getItemMeta returns a copy, so edits have no effect until
                // written back.
                ItemStack survival = new ItemStack(Material.CAMPFIRE);
                ItemMeta smeta = survival.getItemMeta();
                smeta.setDisplayName(ChatColor.YELLOW + "Survival");
                smeta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "SURVIVAL"));
                survival.setItemMeta(smeta);
                // Slots 10, 12, 14 and 16 sit in row 1 at columns 1, 3, 5 and 7 (for example, 10 =
                // 1 × 9 + 1). GamemodeGUIListener maps them to survival, creative, adventure and
                // spectator.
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
                // Hides the sword's attack damage and speed lines from its tooltip.
                ameta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                ameta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "ADVENTURE"));
                adventure.setItemMeta(ameta);
                inv.setItem(14, adventure);

                ItemStack close = new ItemStack(Material.BARRIER);
                ItemMeta closem = close.getItemMeta();
                closem.setDisplayName(ChatColor.RED + "Close");
                closem.setLore(Arrays.asList(ChatColor.GRAY + "Close menu"));
                close.setItemMeta(closem);
                // Slot 18 is the first slot of the bottom row, and the listener only closes the
                // view when it is clicked.
                inv.setItem(18, close);

                ItemStack currentGM = new ItemStack(Material.BOOK);
                ItemMeta currentmeta = currentGM.getItemMeta();
                currentmeta.setDisplayName(ChatColor.YELLOW + "Current Gamemode:");
                // The lore records the mode at the moment the menu opens and is not refreshed
                // while the menu stays open.
                currentmeta.setLore(Arrays.asList(ChatColor.AQUA + "" + player.getGameMode()));
                currentGM.setItemMeta(currentmeta);
                // Slot 22 is the centre of the bottom row. The listener has no case for it, so
                // clicking it changes nothing.
                inv.setItem(22, currentGM);

                ItemStack frame = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
                ItemMeta framemeta = frame.getItemMeta();
                // A bare reset code as the display name replaces the default pane name, so
                // hovering a pane shows no visible text.
                framemeta.setDisplayName(ChatColor.RESET + "");
                frame.setItemMeta(framemeta);
                // These 21 slots plus the six filled above cover all 27 slots, so the menu has no
                // empty slot.
                int[] slots = {0, 9, 1, 2, 3, 4, 5, 6, 7, 8, 17, 26, 25, 24, 23, 21, 20, 19, 11, 13, 15};
                for (int i : slots) {
                    inv.setItem(i, frame);
                }

                player.openInventory(inv);

            }


        }
        return true;
    }
}
