/*
 * Plugin entry point that builds the gamemode item and wires up the /gm command and both listener
 * classes. It also handles joins, hand swaps and shutdown itself. The GMItem created in onEnable
 * is what getGMI hands to GMItemListener and to the join handler. Joins give the item to sg.admin
 * holders and tell operators about newer releases. The swap-hands key can open /gm, and open
 * self-gamemode menus are closed on disable.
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
     * Passed to UpdateChecker once on enable and again on each operator's join.
     */
    private static final int SPIGOT_RESOURCE_ID = 101283;

    private GMItem gmItem;

    /**
     * Valid only after onEnable has created gmItem.
     */
    public ItemStack getGMI() {
        return this.gmItem.getGmi();
    }

    @Override
    public void onEnable() {
        new UpdateChecker(this, SPIGOT_RESOURCE_ID).getLatestVersion(version -> {
            // The version from plugin.yml is compared with the fetched version, ignoring case, and
            // any other string is reported as an update.
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                this.getServer().getConsoleSender().sendMessage(ChatColor.AQUA+"[SimpleGamemode]: "+ChatColor.GREEN+"Is up to date!");
            } else {
                this.getServer().getConsoleSender().sendMessage(ChatColor.AQUA+"[SimpleGamemode]: "+ChatColor.YELLOW+"There is an update available!");
            }
        });

        // gmItem is built before any listener is registered, so every handler that calls getGMI
        // finds it set.
        this.gmItem = new GMItem();
        this.gmItem.createGMItem();

        this.getServer().getConsoleSender().sendMessage(ChatColor.AQUA+"[SimpleGamemode]: "+ChatColor.GREEN+"Enabled! Version: 3.0");
        this.getCommand("gm").setExecutor(new GamemodeGUICommand(this));
        Bukkit.getPluginManager().registerEvents(new GamemodeGUIListener(), this);
        Bukkit.getPluginManager().registerEvents(new GMItemListener(this), this);
        // The plugin registers itself as well, because it holds the join, swap and interact
        // handlers.
        Bukkit.getPluginManager().registerEvents(this,this);
        this.getConfig().options().copyDefaults();
        // saveDefaultConfig writes the bundled config.yml only when none exists, and reloadConfig
        // then reads the file from disk.
        saveDefaultConfig();
        reloadConfig();
    }

    @EventHandler
    public void onJoinOP(PlayerJoinEvent e){
        final Player player = e.getPlayer();

        // A missing key counts as enabled, and only an explicit false stops the item from being
        // given.
        if(getConfig().contains("Give-GMItem-on-Join") && !getConfig().getBoolean("Give-GMItem-on-Join")){
            return;
        }
        // Inventory.contains with an ItemStack needs a stack of equal type, meta and amount, so a
        // player who already holds the single item gets no second copy.
        if(player.getInventory().contains(getGMI())){
            return;
        }

        if(player.hasPermission("sg.admin")) {
            if (!player.getInventory().contains(this.getGMI())) {
                player.getInventory().addItem(this.getGMI());
            }
        } else {
            if(getConfig().contains("Give-GMItem-on-Join") && getConfig().getBoolean("Give-GMItem-on-Join")){
                return;
            }
        }

    }

    @EventHandler
    public void onUpdateJoin(PlayerJoinEvent e) {
        final Player player = e.getPlayer();
        // Only operators trigger a version check, and it runs once for each join.
        if (player.isOp()) {
            new UpdateChecker(this, SPIGOT_RESOURCE_ID).getLatestVersion(version -> {
                if (!this.getDescription().getVersion().equalsIgnoreCase(version)) {
                    player.sendMessage(ChatColor.AQUA+"   ");
                    TextComponent chatMessage = new TextComponent(ChatColor.AQUA+"[SimpleGamemode]: "+ChatColor.YELLOW+"There is an update available! "+ChatColor.YELLOW+""+ChatColor.BOLD+ChatColor.UNDERLINE+"Download it here!");
                    chatMessage.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/simplegamemode.101283/"));
                    player.spigot().sendMessage(chatMessage);
                }
            });
        }
    }


    /**
     * getMainHandItem is the item that would move into the main hand, which is the current
     * off-hand item, so /gm runs only when the off-hand is empty. That also needs F-Key-Press to
     * be missing or true, and the player to be op and to hold sg.admin. The swap itself is never
     * cancelled.
     */
    @EventHandler
    public void onFKeyPress(PlayerSwapHandItemsEvent e) {
        final Player player = e.getPlayer();

            // The sound below plays only when the menu opens
            if((!getConfig().contains("F-Key-Press") || getConfig().getBoolean("F-Key-Press")) && e.getPlayer().isOp() && player.hasPermission("sg.admin")) {

                if (e.getMainHandItem() == null || e.getMainHandItem().getType() == Material.AIR) {
                    player.chat("/gm");
                } else {
                    return;
                }

            } else {
                return;
            }
            // The bell plays unless Enable Menu Sound is present and false; the last two branches
            // do the same thing.
            if(getConfig().contains("Enable Menu Sound") && !getConfig().getBoolean("Enable Menu Sound")){
                return;
            } else if(getConfig().contains("Enable Menu Sound") && getConfig().getBoolean("Enable Menu Sound")){
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1.0F, 1.0F);
            } else{
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1.0F, 1.0F);

            }

    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
    }

    @Override
    public void onDisable() {
        for (Player player : this.getServer().getOnlinePlayers()) {
            // Only sg.admin holders whose open view has the self-gamemode title, with its trailing
            // space, are closed and told why. The player list and the target menus stay open.
            if (player.hasPermission("sg.admin") && player != null && player.getOpenInventory() != null && player.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select Gamemode: ")) {
                player.closeInventory();
                player.sendMessage(ChatColor.RED + "The server was reloaded: Closing GUI menu to prevent issues.");
            }
        }
        getServer().getConsoleSender().sendMessage(ChatColor.AQUA+"[SimpleGamemode]: "+ChatColor.RED+"Shutting down...");
    }

}
