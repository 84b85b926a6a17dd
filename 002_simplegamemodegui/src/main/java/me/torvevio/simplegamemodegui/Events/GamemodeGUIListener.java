/*
 * Handles clicks in the gamemode menu built by GamemodeGUICommand, recognising it only by its
 * title and mapping raw slot numbers to game modes. The title string and the slots 10, 12, 14, 16
 * and 18 must stay identical to those used when the menu is filled, or clicks will change nothing
 * or select the wrong mode.
 */
package me.torvevio.simplegamemodegui.Events;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GamemodeGUIListener implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // The title is compared after translating '&' colour codes, and any other view opened with
        // the same title is handled the same way.
        if (ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: ")) {
            // The menu has no empty slots, so this only lets through clicks on empty slots of the
            // player's own inventory. Every other click in the view is cancelled, including in the
            // player's inventory, whose raw slots start at 27.
            if (event.getCurrentItem() == null) return;
            event.setCancelled(true);
            final Player player = (Player) event.getWhoClicked();
            // A raw slot is row times nine plus column in the 27-slot menu, so 10 is row 1, column
            // 1 and 18 is the first slot of the bottom row. Clicks on frame panes or on the book
            // at 22 match no case and are only cancelled.
            switch (event.getRawSlot()) {
                case 10:
                    player.setGameMode(GameMode.SURVIVAL);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    // getGameMode is read after the change, so the message shows the mode now in
                    // effect.
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + player.getGameMode());
                    break;
                case 12:
                    player.setGameMode(GameMode.CREATIVE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + player.getGameMode());
                    break;
                case 14:
                    player.setGameMode(GameMode.ADVENTURE);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + player.getGameMode());
                    break;
                case 16:
                    player.setGameMode(GameMode.SPECTATOR);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                    player.sendMessage(ChatColor.GREEN + "Your gamemode has been changed to: " + player.getGameMode());
                    break;
                case 18:
                    // The close button shuts the view without changing the mode.
                    player.closeInventory();
                    break;
            }
        }
    }
}
