/*
 * Plugin entry point. On enable it checks the published version, builds the shared gamemode item,
 * sets the /gm command executor, registers three listeners (the GUI listener, the item listener
 * and this class) and writes the default config.yml if it is missing. Its own handlers read
 * config.yml on each event: on join they give the gamemode item to sg.admin holders and tell ops
 * about updates, and the swap-hands key runs /gm for admins. On disable it closes the self
 * gamemode menu for admins who still have it open.
 */
package me.torvevio.simplegamemodegui;

import me.torvevio.simplegamemodegui.Events.GMItemListener;
import me.torvevio.simplegamemodegui.Events.GamemodeGUIListener;
import me.torvevio.simplegamemodegui.GMItem.GMItem;
import me.torvevio.simplegamemodegui.GamemodeGUI.GamemodeGUICommand;
import me.torvevio.simplegamemodegui.utils.UpdateChecker;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimpleGamemodeGUI extends JavaPlugin implements Listener {

   /**
    * Identifies the plugin's resource for UpdateChecker at startup and again on every operator
    * join.
    */
   private static final int SPIGOT_RESOURCE_ID = 101283;

    /**
     * Created in onEnable before any listener is registered, so the handlers registered there find
     * it set when they call getGMI.
     */
    private GMItem gmItem;

    public ItemStack getGMI() {
        return gmItem.getGmi();
    }

    public void onEnable() {
        // Plugin startup logic
        new UpdateChecker(this, SPIGOT_RESOURCE_ID).getLatestVersion(version -> {
        // Any difference between the plugin.yml version and the fetched one, ignoring case, is
        // reported as an update.
        if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.GREEN + "Is up to date!");
            } else {
                getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.YELLOW + "There is an update available!");
            }
    });

        gmItem = new GMItem();
        gmItem.createGMItem();

        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.GREEN + "Loaded successfully! Version 2.0.2");
        getCommand("gm").setExecutor(new GamemodeGUICommand(this));

        Bukkit.getPluginManager().registerEvents(new GamemodeGUIListener(),this);
        Bukkit.getPluginManager().registerEvents(new GMItemListener(this),this);
        Bukkit.getPluginManager().registerEvents(this, this);

        //Creates the config.yml files if it does not exist
        getConfig().options().copyDefaults();
        // saveDefaultConfig writes the bundled config.yml only when none exists, and reloadConfig
        // then reads the file from disk, so the keys checked by the join and swap handlers come
        // from that file.
        saveDefaultConfig();
        reloadConfig();

    }
    @EventHandler
    public void onJoinOP (PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // A missing key counts as enabled, and only an explicit false stops the item: with
        // Give-GMItem-on-Join: false the handler returns here, and with no key the checks below
        // run.
        if (getConfig().contains("Give-GMItem-on-Join") && getConfig().getBoolean("Give-GMItem-on-Join") != true) {
            return;
        } else {
            // contains looks for an equal stack, so a player who already carries the item gets no
            // second copy.
            if (player.getInventory().contains(getGMI())){
                return;
            } else {
                // Only sg.admin holders receive the item; for anyone else the remaining branch
                // returns or falls through without changing the inventory.
                if (player.hasPermission("sg.admin")) {

                    if (!player.getInventory().contains(getGMI())) {

                        player.getInventory().addItem(getGMI());

                    }
                } else {
                    if (getConfig().contains("Give-GMItem-on-Join") && getConfig().getBoolean("Give-GMItem-on-Join") == true) {
                        return;
                    }

                }

            }
        }
    }
    @EventHandler
    public void onUpdateJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

            // Only operators are checked; when the versions differ, the callback sends a blank
            // spacer line and then a clickable message that opens the resource page.
            if (p.isOp()) {
                new UpdateChecker(this, SPIGOT_RESOURCE_ID).getLatestVersion(version ->{
                        if (!this.getDescription().getVersion().equalsIgnoreCase(version)) {
                            p.sendMessage(ChatColor.AQUA + "   ");
                            TextComponent msg = new TextComponent(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.YELLOW + "There is an update available! " + ChatColor.YELLOW + "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Download it here!");
                            msg.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/simplegamemode.101283/"));
                            p.spigot().sendMessage(msg);
                        }

                });
            }
    }
    @EventHandler
    public void onFKeyPress (PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        // Same rule as the join item: the shortcut is on when the key is absent or true, and when
        // it is false the swap is left untouched.
        if (getConfig().contains("F-Key-Press") && getConfig().getBoolean("F-Key-Press") != true) {

        } else {
            // Requires both op and sg.admin, and an empty main hand (its item is the one going to
            // the off hand), so swapping a held item still behaves normally.
            if (event.getPlayer().isOp() && player.hasPermission("sg.admin")  && (event.getOffHandItem() == null || event.getOffHandItem().getType() == Material.AIR)) {
                // player.chat sends the command as if the player typed it, so the /gm executor
                // runs with that player's own permissions.
                player.chat("/gm");
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
            }

        }
    }
    @EventHandler
    public void onInteract (PlayerInteractEvent event) {
    }

    public void onDisable() {
        // Plugin shutdown logic
        getServer().getOnlinePlayers().forEach(player -> {
            if (player.hasPermission("sg.admin")) {
                // Only views whose title equals the self gamemode menu's title, ignoring case, are
                // closed, and the admin is told why.
                if (player != null && player.getOpenInventory() != null && player.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: ")) {
                    player.closeInventory();

                    player.sendMessage(ChatColor.RED + "The server was reloaded: Closing GUI menu to prevent issues.");
                }
            }
        });


        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[SimpleGamemode]: " + ChatColor.RED + "Shutting down...");
    }



}
