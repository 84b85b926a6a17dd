// Stand-in for the Bukkit server API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: loads one plug-in, then takes typed lines, each one action of a player or the console.
 * Start: java -jar server.jar PLUGIN.jar, from the folder that is to hold plugins/.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = this::print;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Each new Server silently replaces the static one, where Bukkit's setServer refuses a
        // second server.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.type(line.trim());
        }
        server.disable();
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public void enable(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream yml = Objects.requireNonNull(loader.getResourceAsStream("plugin.yml"), "no plugin.yml")) {
            description = new PluginDescriptionFile(yml);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public void disable() {
        // Only onDisable runs here; listeners and commands stay registered, unlike Bukkit, which
        // unregisters a disabled plug-in's listeners and cancels its tasks.
        plugin.onDisable();
    }

    /** Prints one line, colour codes stripped. */
    public synchronized void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * The lookup here is case-sensitive, while Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    /** Runs the executor of the command that the line names, with the rest of the line as arguments. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            // An exception from the executor is printed and turned into false here, where Bukkit's
            // dispatchCommand wraps it in a CommandException and throws.
            print("An internal error occurred in /" + words[0] + ": " + e);
            return false;
        }
    }

    /** One typed line: join, chat, click, swap, use, drop, place, die or look, or a command for the console. */
    public void type(String line) {
        if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
            return;
        }
        String[] words = line.split(" ", 3);
        if (words[0].equals("join") && words.length > 1) {
            Player joined = players.computeIfAbsent(words[1], name -> new Player(this, name, line.endsWith(" op")));
            print(joined.getName() + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(joined));
            return;
        }
        Player player = words.length > 1 ? players.get(words[1]) : null;
        if (player == null) {
            print("Unknown line or player: " + line);
            return;
        }
        PlayerInventory inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand();
        switch (words[0]) {
            case "chat":
                player.chat(words.length > 2 ? words[2] : "");
                break;
            case "click":
                click(player, Integer.parseInt(words[2]));
                break;
            case "swap":
                ItemStack offHand = inventory.getItemInOffHand();
                if (!call(new PlayerSwapHandItemsEvent(player, offHand, hand)).isCancelled()) {
                    inventory.setItem(0, offHand);
                    inventory.setItemInOffHand(hand);
                }
                break;
            case "use":
                if (hand.getType() != Material.AIR) {
                    call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand, EquipmentSlot.HAND));
                }
                break;
            case "drop":
                drop(player, hand);
                break;
            case "place":
                BlockPlaceEvent place = new BlockPlaceEvent(player, hand);
                if (hand.getType() != Material.AIR && !call(place).isCancelled() && place.canBuild()) {
                    hand.setAmount(hand.getAmount() - 1);
                    print("[" + player.getName() + "] places " + hand.getType());
                    if (hand.getAmount() == 0) {
                        inventory.setItem(0, null);
                    }
                }
                break;
            case "die":
                die(player);
                break;
            case "look":
                look(player);
                break;
            default:
                print("Unknown line: " + line);
        }
    }

    private <E extends Event> E call(E event) {
        pluginManager.callEvent(event);
        return event;
    }

    private void click(Player player, int slot) {
        if (player.getOpenInventory() == null) {
            print("[" + player.getName() + "] has no menu open");
            return;
        }
        InventoryClickEvent event = call(new InventoryClickEvent(player, player.getOpenInventory(), slot));
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            event.getInventory().setItem(slot, null);
        }
    }

    private void drop(Player player, ItemStack hand) {
        if (hand.getType() == Material.AIR) {
            return;
        }
        player.getInventory().setItem(0, null);
        Item item = new Item(hand);
        if (call(new PlayerDropItemEvent(player, item)).isCancelled()) {
            player.getInventory().setItem(0, hand);
        } else if (item.getItemStack().getAmount() > 0) {
            print("[" + player.getName() + "] on the ground: " + item.getItemStack());
        }
    }

    private void die(Player player) {
        PlayerInventory inventory = player.getInventory();
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                drops.add(inventory.getItem(slot));
                inventory.setItem(slot, null);
            }
        }
        if (inventory.getItemInOffHand().getType() != Material.AIR) {
            drops.add(inventory.getItemInOffHand());
            inventory.setItemInOffHand(null);
        }
        call(new PlayerDeathEvent(player, drops));
        print("[" + player.getName() + "] died, dropping " + drops);
    }

    private void look(Player player) {
        String name = "[" + player.getName() + "] ";
        print(name + "gamemode " + player.getGameMode() + ", menu "
                + (player.getOpenInventory() == null ? "none" : "\"" + player.getOpenInventory().getTitle() + "\""));
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            if (player.getInventory().getItem(slot) != null) {
                print(name + "slot " + slot + ": " + player.getInventory().getItem(slot));
            }
        }
        if (player.getInventory().getItemInOffHand().getType() != Material.AIR) {
            print(name + "off hand: " + player.getInventory().getItemInOffHand());
        }
    }
}
