// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {
    private String owner;

    public void setOwningPlayer(Player player) {
        // Keeps only the name; Bukkit stores the player's profile.
        owner = player == null ? null : player.getName();
    }

    @Override
    protected List<Object> key() {
        List<Object> key = new java.util.ArrayList<>(super.key());
        key.add(owner);
        return key;
    }
}
