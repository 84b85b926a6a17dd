/*
 * Drives two chest menus from inventory clicks: one changes the clicking player's own gamemode,
 * and a player-picker leads to a menu that changes another player's gamemode. All three handlers
 * receive every InventoryClickEvent and act only when the view title, after '&' codes are
 * translated, equals their own bold dark-gray string. The self menu's title ends in a space and
 * the other-player menu's title does not, so a click reaches at most one of onClick and
 * onChangeGMClick. onSelect builds the other-player menu when a head is clicked and stores the
 * target's account name in the head at slot 22, which onChangeGMClick reads back to find whom to
 * change.
 */
package me.torvevio.simplegamemodegui.Events;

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

public class GamemodeGUIListener implements Listener
{
    @EventHandler
    public void onClick(InventoryClickEvent e)
    {

        // ChatColor.BOLD + "" + ChatColor.DARK_GRAY puts the bold code and then the dark-gray code
        // before the text, so a title built the same way matches exactly, and the translate step
        // lets a title written with '&' codes match too.
        if(ChatColor.translateAlternateColorCodes('&',e.getView().getTitle()).equals(ChatColor.BOLD+ "" +ChatColor.DARK_GRAY+ "Select Gamemode: "))
        {
            // When there is no item under the cursor, the handler returns before cancelling, so
            // nothing below runs for that click.
            if(e.getCurrentItem() ==null)
                return;
            // The cancel comes before the slot is checked, so it also covers clicks on items in
            // the player's own inventory while this view is open, and no menu icon can be taken or
            // moved.
            e.setCancelled(true);
            Player player = (Player) e.getWhoClicked();

            // Raw slots number the top menu first, so these cases are menu positions, and a click
            // whose raw slot matches no case does nothing beyond the cancel.
            switch(e.getRawSlot()) {
                case 10:
                    //Survival
                    player.setGameMode(GameMode.SURVIVAL);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    // The message is built after setGameMode, so getGameMode() already reports the
                    // new mode, for example SURVIVAL after a click on slot 10.
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 12:
                    //CREATIVE
                    player.setGameMode(GameMode.CREATIVE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 14:
                    //ADVENTURE
                    player.setGameMode(GameMode.ADVENTURE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + ChatColor.YELLOW + player.getGameMode());
                    break;
                case 16:
                    //SPECTATOR
                    player.setGameMode(GameMode.SPECTATOR);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: "+ ChatColor.YELLOW + player.getGameMode());
                    break;
                case 18:
                    //CANCEL
                    player.closeInventory();
                    break;
                case 26:
                    player.sendMessage(ChatColor.RED + "This is still in development...");
                    player.playSound(player.getLocation(), Sound.ENTITY_WOLF_WHINE, 1, 1);
                    player.closeInventory();
                    break;
            }

        }
    }
    @EventHandler
    public void onSelect(InventoryClickEvent e)
    {

        // In the picker, a head's display name with colour codes stripped is taken as the exact
        // name of the player to change.
        if(ChatColor.translateAlternateColorCodes('&',e.getView().getTitle()).equals(ChatColor.BOLD+ "" +ChatColor.DARK_GRAY+ "Select a player: "))
        {
            if(e.getCurrentItem() ==null)
                return;
            e.setCancelled(true);
            // Only heads open the next menu; any other item in the picker is cancelled and
            // ignored.
            if(e.getCurrentItem().getType()==Material.PLAYER_HEAD)
            {
                Player player = (Player) e.getWhoClicked();
                // This title has no trailing space, so clicks in this menu reach onChangeGMClick
                // and not onClick.
                Inventory changepgm = Bukkit.createInventory(player,27,ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode:");
                //SURVIVAL ICON
                ItemStack survival = new ItemStack(Material.CAMPFIRE);
                ItemMeta smeta = survival.getItemMeta();
                smeta.setDisplayName(ChatColor.YELLOW + "Survival");
                smeta.setLore(Arrays.asList(ChatColor.GRAY + "Change your gamemode to: " + ChatColor.YELLOW + "SURVIVAL"));
                survival.setItemMeta(smeta);
                changepgm.setItem(10, survival);
                //CREATIVE ICON
                Player clickedPlayer = player.getServer().getPlayerExact(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()));
                if (clickedPlayer == null) {
                    player.closeInventory();
                    player.sendMessage(ChatColor.RED + "That player is no longer online");
                    return;
                }
                ItemStack creative = new ItemStack(Material.PAINTING);
                ItemMeta cmeta = creative.getItemMeta();
                // The visible name uses getDisplayName, which can differ from the account name, so
                // only slot 22's stored name is used for lookup later.
                cmeta.setDisplayName(ChatColor.AQUA + "Change " + clickedPlayer.getDisplayName()+ ChatColor.AQUA +"'s" + ChatColor.AQUA + " gamemode to:");
                cmeta.setLore(Arrays.asList(ChatColor.YELLOW + "CREATIVE"));
                creative.setItemMeta(cmeta);
                changepgm.setItem(12, creative);
                //SPECTATOR ICON
                ItemStack spectator = new ItemStack(Material.SPYGLASS);
                ItemMeta spectmeta = spectator.getItemMeta();
                spectmeta.setDisplayName(ChatColor.AQUA + "Change " + clickedPlayer.getDisplayName()  + ChatColor.AQUA + "'s" + ChatColor.AQUA + " gamemode to:");
                spectmeta.setLore(Arrays.asList(ChatColor.YELLOW + "SPECTATOR"));
                spectator.setItemMeta(spectmeta);
                changepgm.setItem(16, spectator);
                //ADVENTURE ICON
                ItemStack adventure = new ItemStack(Material.STONE_SWORD);
                ItemMeta ameta = adventure.getItemMeta();
                ameta.setDisplayName(ChatColor.AQUA + "Change " + clickedPlayer.getDisplayName() + ChatColor.YELLOW + "'s" + ChatColor.YELLOW + " gamemode to:");
                // HIDE_ATTRIBUTES keeps the sword's attack damage and speed lines out of the
                // tooltip.
                ameta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                ameta.setLore(Arrays.asList(ChatColor.GOLD + "ADVENTURE"));
                adventure.setItemMeta(ameta);
                changepgm.setItem(14, adventure);
                //CLOSE ICON
                ItemStack close = new ItemStack(Material.BARRIER);
                ItemMeta closem = close.getItemMeta();
                closem.setDisplayName(ChatColor.RED + "Cancel");
                closem.setLore(Arrays.asList(ChatColor.GRAY+ "Close and cancel"));
                close.setItemMeta(closem);
                changepgm.setItem(18,close);
                //Current Gamemode icon
                ItemStack currentGM = new ItemStack(Material.PLAYER_HEAD);
                ItemMeta currentmeta = currentGM.getItemMeta();
                currentmeta.setDisplayName(ChatColor.AQUA + clickedPlayer.getName() + ChatColor.AQUA + "'s" + ChatColor.YELLOW + " current gamemode is:");
                // The lore records the target's mode at the moment the menu is built and is not
                // refreshed while it stays open.
                currentmeta.setLore(Arrays.asList(ChatColor.AQUA + "" +clickedPlayer.getGameMode()));
                // The clicked player's name is read back from here when a gamemode is chosen
                currentmeta.setLocalizedName(clickedPlayer.getName());
                currentGM.setItemMeta(currentmeta);
                changepgm.setItem(22, currentGM);
                //Inner frame
                ItemStack frame = new ItemStack(Material.BLUE_STAINED_GLASS_PANE);
                ItemMeta framemeta = frame.getItemMeta();
                framemeta.setDisplayName(ChatColor.RESET + "");
                frame.setItemMeta(framemeta);
                // These 21 slots plus the six icon slots 10, 12, 14, 16, 18 and 22 cover all 27
                // slots, and none of them is an icon slot, so the frame loop can run after the
                // icons without overwriting them.
                for(int i : new int[]{0,9,1,2,3,4,5,6,7,8,17,25,26,24,23,21,20,19,11,13,15}){
                    changepgm.setItem(i, frame);
                }

                // Opening this menu replaces the picker view for the clicking player.
                player.openInventory(changepgm);

            }


        }
    }
    @EventHandler
    public void onChangeGMClick(InventoryClickEvent e){
        // Matches the title built in onSelect exactly, with no trailing space.
        if(ChatColor.translateAlternateColorCodes('&',e.getView().getTitle()).equals(ChatColor.BOLD+ "" +ChatColor.DARK_GRAY+ "Select Gamemode:"))
        {
            if(e.getCurrentItem() ==null)
                return;
            e.setCancelled(true);
            Player player = (Player) e.getWhoClicked();

            // The chosen player may have left since the menu opened; only cancel works without him
            Player clickedPlayer = player.getServer().getPlayerExact(e.getInventory().getItem(22).getItemMeta().getLocalizedName());
            // Slot 18 passes even when the target is gone so that cancel still closes the menu;
            // any other slot with no target ends here.
            if (e.getRawSlot() != 18 && clickedPlayer == null) {
                player.closeInventory();
                player.sendMessage(ChatColor.RED + "That player is no longer online");
                return;
            }

            // Slots follow the layout from onSelect: 10 survival, 12 creative, 14 adventure, 16
            // spectator, 18 cancel and 22 the current-mode head, which names the chosen player.
            switch(e.getRawSlot()) {
                case 10:
                    //Survival
                    clickedPlayer.setGameMode(GameMode.SURVIVAL);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + clickedPlayer.getGameMode());
                    break;
                case 12:
                    //CREATIVE
                    if (e.getInventory().getItem(22).getType() == Material.PLAYER_HEAD){
                        clickedPlayer.setGameMode(GameMode.CREATIVE);
                        player.closeInventory();
                        clickedPlayer.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                        clickedPlayer.sendMessage(ChatColor.AQUA + clickedPlayer.getDisplayName() +  ChatColor.GREEN + " has been changed to: " + clickedPlayer.getGameMode());

                    }
                    break;
                case 14:
                    //ADVENTURE
                    clickedPlayer.setGameMode(GameMode.ADVENTURE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + clickedPlayer.getGameMode());
                    break;
                case 16:
                    //SPECTATOR
                    clickedPlayer.setGameMode(GameMode.SPECTATOR);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    clickedPlayer.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + clickedPlayer.getGameMode());
                    break;
                case 18:
                    //CANCEL
                    player.closeInventory();
                    break;
            }

        }
    }


}
