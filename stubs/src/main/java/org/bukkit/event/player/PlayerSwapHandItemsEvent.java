// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerSwapHandItemsEvent extends Event {
    private final ItemStack mainHandItem;

    /** mainHandItem is the item coming to the main hand, that is the off-hand item. */
    public PlayerSwapHandItemsEvent(Player player, ItemStack mainHandItem) {
        super(player);
        this.mainHandItem = mainHandItem;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }
}
