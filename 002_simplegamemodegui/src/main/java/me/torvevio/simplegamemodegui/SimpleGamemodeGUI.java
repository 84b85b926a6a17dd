/*
 * Plugin entry point. onEnable builds the menu item, then registers GamemodeGUICommand for /gm
 * along with both listeners, and onDisable closes any open gamemode menu. getGMI exposes the item
 * that the command and GMItemListener compare against.
 */
package me.torvevio.simplegamemodegui;

import me.torvevio.simplegamemodegui.Events.GMItemListener;
import me.torvevio.simplegamemodegui.Events.GamemodeGUIListener;
import me.torvevio.simplegamemodegui.GMItem.GMItem;
import me.torvevio.simplegamemodegui.GamemodeGUI.GamemodeGUICommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimpleGamemodeGUI extends JavaPlugin {

    /**
     * This is set in onEnable, and any call to getGMI before that would dereference null.
     */
    private GMItem gmItem;

    public ItemStack getGMI() {
        return gmItem.getGmi();
    }

    @Override
    public void onEnable() {
        // The item is created before the command and listeners are registered, so none of them can
        // call getGMI while it is still unset.
        gmItem = new GMItem();
        gmItem.createGMItem();



        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.GREEN + "Loaded successfully! Version 1.0.3");
        getCommand("gm").setExecutor(new GamemodeGUICommand(this));
        Bukkit.getPluginManager().registerEvents(new GamemodeGUIListener(), this);
        Bukkit.getPluginManager().registerEvents(new GMItemListener(this), this);



    }

    @Override
    public void onDisable() {


        // Once the plugin is disabled, GamemodeGUIListener no longer cancels clicks. Closing each
        // open menu, found by the same title ignoring case, keeps its items from being taken.
        getServer().getOnlinePlayers().forEach(player -> {
            if (player != null && player.getOpenInventory() != null) {
                if (player.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: ")) {
                    player.closeInventory();
                }
            }
        });




        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.RED + "Shutting down...");
    }
}
