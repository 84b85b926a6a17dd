// Stand-in for the Bukkit server API.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
    private final ItemStack itemInHand;
    private boolean build = true;

    public BlockPlaceEvent(Player player, ItemStack itemInHand) {
        super(player);
        this.itemInHand = itemInHand;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public boolean canBuild() {
        return build;
    }

    public void setBuild(boolean canBuild) {
        build = canBuild;
    }
}
