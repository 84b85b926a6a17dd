/*
 * Drives three chest menus from one click event, and each handler picks its menu by title and by
 * the menu having no world location. A click in the menu titled "Select Gamemode: ", with a
 * trailing space, sets the clicker's own gamemode or, from slot 26, opens a list of online
 * players' heads. Clicking a head opens a 27-slot menu titled "Select Gamemode:", with no trailing
 * space, for that player, whose account name travels in each head's localized name. A choice there
 * changes that player's gamemode, and slot 18 goes back by running /gm. The title strings are the
 * only link between a menu and its handler, so they must match exactly.
 */
package me.torvevio.simplegamemodegui.Events;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class GamemodeGUIListener implements Listener {

    /**
     * Keeps a placed chest or other block container that has been renamed to a matching title from
     * being handled like a menu.
     */
    private boolean isPluginMenu(InventoryClickEvent e) {
        // Menus built with Bukkit.createInventory are not tied to a block or entity in the world
        return e.getView().getTopInventory().getLocation() == null;
    }


    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // The title is compared after & codes are translated, so the expected string is the bold
        // and dark gray section codes, then the text with its trailing space.
        if (isPluginMenu(e) && ChatColor.translateAlternateColorCodes('&', e.getView().getTitle()).equals(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: ")) {
            // A null current item returns before the cancel, so only clicks on a present item are
            // cancelled here.
            if(e.getCurrentItem() == null) {
                return;
            }

            e.setCancelled(true);

            Player player = (Player) e.getWhoClicked();

            // Slots 10, 12, 14 and 16 set the clicker's own mode to survival, creative, adventure
            // and spectator. Slot 18 only closes the menu, slot 26 opens the player list, and any
            // other slot does nothing after the cancel.
            switch (e.getRawSlot()) {
                case 10:
                    player.setGameMode(GameMode.SURVIVAL);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                    // getGameMode is read after the set, so the message names the new mode in its
                    // enum form, for example SURVIVAL.
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 14:
                    player.setGameMode(GameMode.ADVENTURE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 12:
                    player.setGameMode(GameMode.CREATIVE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 16:
                    player.setGameMode(GameMode.SPECTATOR);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 18:
                    player.closeInventory();
                    break;
                case 26:
                    // The online players are copied into a list so their heads can be built by
                    // index.
                    ArrayList<Player> players = new ArrayList<>(player.getServer().getOnlinePlayers());

                    // The 54-slot list has no frame. addItem fills the first free slot each time,
                    // and heads past the 54th find no room and are not shown.
                    Inventory select = Bukkit.createInventory(player, 54, ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select a player: ");
                    for (int i = 0; i < players.size(); i++) {

                        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD, 1);
                        SkullMeta pmeta = (SkullMeta) playerHead.getItemMeta();
                        pmeta.setDisplayName(players.get(i).getDisplayName());
                        // The account name, which the display name need not be, is read back when the head is clicked
                        pmeta.setLocalizedName(players.get(i).getName());
                        pmeta.setOwningPlayer(players.get(i));
                        // The lore shows the display name, while the lookup uses the localized
                        // name set above, so a display name with colours or a nickname still
                        // resolves.
                        pmeta.setLore(Arrays.asList(ChatColor.GRAY + "Click to change " + ChatColor.GREEN + players.get(i).getDisplayName() + ChatColor.GREEN + "'s" + ChatColor.GRAY + " gamemode"));

                        playerHead.setItemMeta(pmeta);
                        select.addItem(playerHead);

                        // The clicker's own head is added and then removed, matched by display
                        // name, so the list shows only other players. Another player with the same
                        // display name as the clicker is dropped the same way.
                        if (player.getDisplayName().equals(players.get(i).getDisplayName())) {
                            select.removeItem(playerHead);
                        }
                    }

                    // Opening the new inventory replaces the current menu, so no explicit close
                    // comes first.
                    player.openInventory(select);
                    break;
            }

        }
    }

    /**
     * Handles clicks in the player list titled "Select a player: " and builds the gamemode menu
     * for the chosen head.
     */
    @EventHandler
    public void onSelect(InventoryClickEvent e) {
        if (isPluginMenu(e) && ChatColor.translateAlternateColorCodes('&', e.getView().getTitle()).equals(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select a player: ")) {
            // Every click here is cancelled first, including clicks on empty slots and in the
            // clicker's own inventory, so nothing can be moved while the list is open.
            e.setCancelled(true);

            if(e.getCurrentItem() == null) {
                return;
            }

            // Any item that is not a head, such as one in the clicker's own inventory, is ignored
            // after the cancel.
            if(e.getCurrentItem().getType() != Material.PLAYER_HEAD) {
                return;
            }

            Player player = (Player)e.getWhoClicked();
            // The 27 slots form three rows. The gamemode icons sit at 10, 12, 14 and 16, cancel is
            // at 18, and the target's head is at 22. Because this title has no trailing space, its
            // clicks go to onChangeGMClick and not to onClick.
            Inventory changepgm = Bukkit.createInventory(player, 27, ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode:");

            // The head's localized name holds the account name set when the list was built.
            // getPlayerExact returns null when no online player has exactly that name, for example
            // after the player has logged out.
            Player clickedPlayer = player.getServer().getPlayerExact(e.getCurrentItem().getItemMeta().getLocalizedName());
            if (clickedPlayer == null) {
                player.closeInventory();
                player.sendMessage(ChatColor.RED + "That player is no longer online");
                return;
            }
            ItemStack survival = new ItemStack(Material.CAMPFIRE);
            ItemMeta smeta = survival.getItemMeta();
            // The target's display name can carry its own colours, so AQUA is applied again after
            // it.
            smeta.setDisplayName(ChatColor.AQUA + "Change "+clickedPlayer.getDisplayName()+ChatColor.AQUA+"'s"+ChatColor.AQUA + " gamemode to:");
            smeta.setLore(Arrays.asList(ChatColor.YELLOW + "Survival"));
            survival.setItemMeta(smeta);
            changepgm.setItem(10, survival);

            ItemStack creative = new ItemStack(Material.PAINTING);
            ItemMeta cmeta = creative.getItemMeta();
            cmeta.setDisplayName(ChatColor.AQUA + "Change "+clickedPlayer.getDisplayName()+ChatColor.AQUA+"'s"+ChatColor.AQUA + " gamemode to:");
            cmeta.setLore(Arrays.asList(ChatColor.YELLOW + "Creative"));
            creative.setItemMeta(cmeta);
            changepgm.setItem(12, creative);

            ItemStack spectator = new ItemStack(Material.SPYGLASS);
            ItemMeta spectmeta = spectator.getItemMeta();
            spectmeta.setDisplayName(ChatColor.AQUA + "Change "+clickedPlayer.getDisplayName()+ChatColor.AQUA+"'s"+ChatColor.AQUA + " gamemode to:");
            spectmeta.setLore(Arrays.asList(ChatColor.YELLOW + "Spectator"));
            spectator.setItemMeta(spectmeta);
            changepgm.setItem(16, spectator);

            ItemStack adventure = new ItemStack(Material.STONE_SWORD);
            ItemMeta ameta = adventure.getItemMeta();

            ameta.setDisplayName(ChatColor.AQUA + "Change "+clickedPlayer.getDisplayName()+ChatColor.AQUA+"'s"+ChatColor.AQUA + " gamemode to:");
            // Hides the sword's attribute lines, so the tooltip shows only the name and the lore.
            ameta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            ameta.setLore(Arrays.asList(ChatColor.YELLOW + "Adventure"));
            adventure.setItemMeta(ameta);
            changepgm.setItem(14, adventure);

            ItemStack close = new ItemStack(Material.BARRIER);
            ItemMeta closem = close.getItemMeta();
            closem.setDisplayName(ChatColor.RED + "Cancel");
            closem.setLore(Arrays.asList(ChatColor.GRAY + "Cancel and go back"));
            close.setItemMeta(closem);
            changepgm.setItem(18, close);

            ItemStack currentGM = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta currentmeta = (SkullMeta) currentGM.getItemMeta();
            currentmeta.setOwningPlayer(clickedPlayer);
            currentmeta.setDisplayName(ChatColor.AQUA+clickedPlayer.getName()+ChatColor.AQUA+"'s"+ChatColor.YELLOW+" current gamemode is:");
            // The lore shows the mode as it is at the moment the menu is built, and it is not
            // refreshed if the mode changes while the menu is open.
            currentmeta.setLore(Arrays.asList(ChatColor.AQUA + "" + clickedPlayer.getGameMode()));
            // The clicked player's name is read back from slot 22 when a gamemode is chosen
            currentmeta.setLocalizedName(clickedPlayer.getName());

            currentGM.setItemMeta(currentmeta);
            changepgm.setItem(22, currentGM);

            ItemStack frame = new ItemStack(Material.BLUE_STAINED_GLASS_PANE);
            ItemMeta framemeta = frame.getItemMeta();
            // A bare reset code gives the panes an almost invisible name in place of the item's
            // default one.
            framemeta.setDisplayName(ChatColor.RESET+"");
            frame.setItemMeta(framemeta);

            // These 21 slots are the 27 minus 10, 12, 14, 16, 18 and 22, so every slot holds an
            // item. Clicks on the frame therefore reach the handler as non-null items that match
            // no case.
            int[] slots = {0, 9, 1, 2, 3, 4, 5, 6, 7, 8, 17, 25, 26, 24, 23, 21, 20, 19, 11, 13, 15};

            for (int slot : slots) {
                changepgm.setItem(slot, frame);
            }

            player.openInventory(changepgm);
        }
    }

    /**
     * Applies a choice from the target menu to the player whose name is stored in the head at slot
     * 22, and reports the result to the clicker and to the target.
     */
    @EventHandler
    public void onChangeGMClick(InventoryClickEvent e) {
        if (isPluginMenu(e) && ChatColor.translateAlternateColorCodes('&', e.getView().getTitle()).equals(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode:")) {
            if(e.getCurrentItem() == null) {
                return;
            }

            // Every click on a present item is cancelled, including items in the clicker's own
            // inventory, so panes and icons cannot be taken out.
            e.setCancelled(true);

            Player player = (Player)e.getWhoClicked();

            // The chosen player may have left since the menu opened; only the back button works without him
            Player clickedPlayer = Bukkit.getPlayerExact(e.getInventory().getItem(22).getItemMeta().getLocalizedName());
            // getItem(22) is the head written by onSelect. Slot 18 is exempt because case 18 never
            // uses clickedPlayer, so going back still works when the lookup returned null.
            if (e.getRawSlot() != 18 && clickedPlayer == null) {
                player.closeInventory();
                player.sendMessage(ChatColor.RED + "That player is no longer online");
                return;
            }

            // The cases mirror onSelect's layout: 10 survival, 12 creative, 14 adventure, 16
            // spectator and 18 back. Frame slots and slots in the clicker's inventory match no
            // case.
            switch (e.getRawSlot()) {
                case 10:
                    // If the target already has this mode, the menu only closes, a red notice and
                    // a bass note go to the clicker, and the target hears nothing.
                    if(clickedPlayer.getGameMode() == GameMode.SURVIVAL) {
                        player.closeInventory();
                        player.sendMessage(ChatColor.RED + clickedPlayer.getDisplayName() + ChatColor.RED + " is already in Survival");
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0F, 1.0F);
                    } else if(clickedPlayer.getGameMode() != GameMode.SURVIVAL) {
                        clickedPlayer.setGameMode(GameMode.SURVIVAL);
                        player.closeInventory();
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                        // The target is told first and the clicker second. Both messages read
                        // getGameMode after the set, so they name the new mode.
                        clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                        player.sendMessage(ChatColor.AQUA + "[SimpleGamemodeGUI]: " + ChatColor.GREEN + "You have changed " + ChatColor.AQUA + "" + clickedPlayer.getDisplayName() + ChatColor.AQUA + "'s " + ChatColor.GREEN + "gamemode " + ChatColor.GREEN + "to " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                    }
                    break;
                case 16:
                    if(clickedPlayer.getGameMode() == GameMode.SPECTATOR) {
                        player.closeInventory();
                        player.sendMessage(ChatColor.RED + clickedPlayer.getDisplayName() + ChatColor.RED + " is already in Spectator");
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0F, 1.0F);
                    } else if(clickedPlayer.getGameMode() != GameMode.SPECTATOR) {
                        clickedPlayer.setGameMode(GameMode.SPECTATOR);
                        player.closeInventory();
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                        clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                        player.sendMessage(ChatColor.AQUA + "[SimpleGamemodeGUI]: " + ChatColor.GREEN + "You have changed " + ChatColor.AQUA + "" + clickedPlayer.getDisplayName() + ChatColor.AQUA + "'s " + ChatColor.GREEN + "gamemode " + ChatColor.GREEN + "to " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                    }
                    break;
                case 14:
                    if(clickedPlayer.getGameMode() == GameMode.ADVENTURE) {
                        player.closeInventory();
                        player.sendMessage(ChatColor.RED + clickedPlayer.getDisplayName() + ChatColor.RED + " is already in Adventure");
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0F, 1.0F);
                    } else if(clickedPlayer.getGameMode() != GameMode.ADVENTURE) {
                        clickedPlayer.setGameMode(GameMode.ADVENTURE);
                        player.closeInventory();
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                        clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                        player.sendMessage(ChatColor.AQUA + "[SimpleGamemodeGUI]: " + ChatColor.GREEN + "You have changed " + ChatColor.AQUA + "" + clickedPlayer.getDisplayName() + ChatColor.AQUA + "'s " + ChatColor.GREEN + "gamemode " + ChatColor.GREEN + "to " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                    }
                    break;
                case 12:
                    if(clickedPlayer.getGameMode() == GameMode.CREATIVE) {
                        player.closeInventory();
                        player.sendMessage(ChatColor.RED + clickedPlayer.getDisplayName() + ChatColor.RED + " is already in Creative");
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0F, 1.0F);
                    } else if(clickedPlayer.getGameMode() != GameMode.CREATIVE) {
                        clickedPlayer.setGameMode(GameMode.CREATIVE);
                        player.closeInventory();
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.0F);
                        clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                        player.sendMessage(ChatColor.AQUA + "[SimpleGamemodeGUI]: " + ChatColor.GREEN + "You have changed " + ChatColor.AQUA + "" + clickedPlayer.getDisplayName() + ChatColor.AQUA + "'s " + ChatColor.GREEN + "gamemode " + ChatColor.GREEN + "to " + ChatColor.YELLOW + clickedPlayer.getGameMode());
                    }
                    break;
                case 18:
                    player.closeInventory();
                    // The menu is closed first, and then /gm is sent as chat, which the server
                    // runs as a command because of the leading slash.
                    player.chat("/gm");
                    player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1.0F, 1.0F);
                    break;
            }
        }
    }
}
