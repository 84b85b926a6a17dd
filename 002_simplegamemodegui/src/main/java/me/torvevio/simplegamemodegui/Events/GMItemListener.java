/*
 * Keeps the menu item from SimpleGamemodeGUI.getGMI from being dropped, lost on death or placed as
 * a block, and turns a right-click with it into the /gm command. Each handler compares the event's
 * item with getGMI, so what that method returns decides what counts as the menu item.
 */
package me.torvevio.simplegamemodegui.Events;

import me.torvevio.simplegamemodegui.SimpleGamemodeGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class GMItemListener implements Listener {


    public SimpleGamemodeGUI main;
    public GMItemListener(SimpleGamemodeGUI main) {
        this.main = main;
    }

    @EventHandler
    public void onThrow(PlayerDropItemEvent event) {
        // Only the item metadata is compared, so any dropped stack with matching meta counts,
        // whatever its amount.
        if (event.getItemDrop().getItemStack().getItemMeta().equals(main.getGMI().getItemMeta())) {
            // The drop is not cancelled; instead the dropped stack is emptied.
            event.getItemDrop().getItemStack().setAmount(0);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // ItemStack equality includes the amount, so only a stack fully equal to the menu item is
        // removed, and remove takes out just the first match.
        if (event.getDrops().contains(main.getGMI())) {
            event.getDrops().remove(main.getGMI());
        }
    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // player.chat with a leading slash runs /gm as if typed, so it goes through
        // GamemodeGUICommand with no arguments and its permission check. Limiting this to the main
        // hand stops one right-click from firing twice, since the event is raised once per hand.
        if (event.getAction().equals(Action.RIGHT_CLICK_AIR) && event.getItem().equals(main.getGMI()) && event.getHand().equals(EquipmentSlot.HAND)) {
            player.chat("/gm");
        }
    }

    @EventHandler
    public void onBuild(BlockPlaceEvent event) {
        if (event.getItemInHand().equals(main.getGMI())) {
            // Both calls together refuse the placement.
            event.setBuild(false);
            event.setCancelled(true);
        }

    }

}
