// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
    AIR, BARRIER, BLUE_STAINED_GLASS_PANE, BOOK, CAMPFIRE, COMMAND_BLOCK, LIME_STAINED_GLASS_PANE, PAINTING,
    PLAYER_HEAD, SPYGLASS, STONE_SWORD
}
