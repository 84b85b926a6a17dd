// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** An online player; an op holds every permission, another player none. */
public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Location location = new Location();
    private final PlayerInventory inventory;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;
    private String displayName;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.inventory = new PlayerInventory(this);
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    /** The name shown in chat and menus: the account name unless another is set, a nickname say. */
    public String getDisplayName() {
        return displayName == null ? name : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        // Printed to the server's output after the player's name instead of reaching a client.
        server.print("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public void chat(String message) {
        if (message.startsWith("/")) {
            server.dispatchCommand(this, message.substring(1));
        } else {
            // No chat event is fired, unlike Bukkit: plain text goes straight to every online
            // player.
            server.getOnlinePlayers().forEach(player -> player.sendMessage("<" + name + "> " + message));
        }
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        if (mode != gameMode) {
            gameMode = mode;
            server.print("[" + name + "] gamemode -> " + mode);
        }
    }

    public Location getLocation() {
        // Always the same object, where Bukkit returns a fresh copy, so a caller's edits stick
        // here.
        return location;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound's name is printed.
        server.print("[" + name + "] sound " + sound);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The menu this player has open, or null when none is. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        server.print("[" + name + "] opens \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                server.print("  " + slot + " " + inventory.getItem(slot));
            }
        }
    }

    public void closeInventory() {
        if (openView != null) {
            server.print("[" + name + "] closes \"" + openView.getTitle() + "\"");
            openView = null;
        }
    }

    /** Sends the chat components, which plain sendMessage does not take. */
    public class Spigot {
        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(component.toPlainText()
                    + (component.getClickEvent() == null ? "" : " <" + component.getClickEvent().getValue() + ">"));
        }
    }
}
