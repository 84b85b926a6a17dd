package me.torvevio.simplegamemodegui.GMItem;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds and holds the one physical menu item that /gm i and the join handler give and that
 * GMItemListener guards. It is a block, so GMItemListener.onBuild has a placement to cancel.
 */
public class GMItem {

    private ItemStack gmi;

    public void createGMItem() {
        ItemStack item = new ItemStack(Material.COMMAND_BLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "Gamemode Menu");
        meta.setLore(Arrays.asList(ChatColor.GRAY + "Right click to open the Gamemode menu"));
        item.setItemMeta(meta);
        this.gmi = item;
    }

    public ItemStack getGmi() {
        return this.gmi;
    }
}
