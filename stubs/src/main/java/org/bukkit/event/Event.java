// Stand-in for the Bukkit server API.
package org.bukkit.event;

import org.bukkit.entity.Player;

/** An event caused by one player; the server acts on it unless a handler cancels it. */
public abstract class Event {
    private final Player player;
    private boolean cancelled;

    protected Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
