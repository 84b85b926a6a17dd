/*
 * Guards the item returned by getGMI. Dropping it empties the dropped stack, one copy is taken out
 * of death drops, placing it is cancelled, and a main-hand right-click into air makes the holder
 * run /gm.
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

    public GMItemListener(SimpleGamemodeGUI instance) {
        this.main = instance;
    }



    @EventHandler
    public void onThrow(PlayerDropItemEvent e){
        // Item meta is compared rather than whole stacks, so a dropped pile of any size still
        // matches. Setting the amount to 0 empties the dropped entity's stack.
        if(e.getItemDrop().getItemStack().getItemMeta().equals(main.getGMI().getItemMeta())){
            e.getItemDrop().getItemStack().setAmount(0);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        e.getDrops().remove(main.getGMI());
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        Player player = e.getPlayer();

        if(e.getAction().equals(Action.RIGHT_CLICK_AIR)){
            if(e.getItem().equals(this.main.getGMI())){
                // Interact events can fire once for each hand, and checking HAND makes one click
                // run /gm only once.
                if(e.getHand().equals(EquipmentSlot.HAND)){
                    player.chat("/gm");
                }
            }
        }
    }

    @EventHandler
    public void onBuild(BlockPlaceEvent e){
        if(e.getItemInHand().equals(this.main.getGMI())){
            e.setBuild(false);
            e.setCancelled(true);
        }
    }
}
