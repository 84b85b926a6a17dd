// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/** The 36 slots of a player, slot 0 being the main hand, and the off hand beside them. */
public class PlayerInventory extends Inventory {
    private ItemStack offHand;

    public PlayerInventory(Player holder) {
        super(36, holder.getName());
    }

    public ItemStack getItemInMainHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return offHand == null ? new ItemStack(Material.AIR) : offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item == null || item.getType() == Material.AIR ? null : item.clone();
    }
}
