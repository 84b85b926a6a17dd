/*
 * Runs end-to-end checks through ServerRun for a plug-in that reports version 2.0.2 and waits, as
 * the others do, for the up-to-date result before each test. Its selector button only says it is
 * still in development, so perPlayerMenuChangesThatPlayer builds a selector inventory by hand and
 * opens it for Steve to reach the per-player menu. Config switches are tested by writing
 * config.yml and enabling the server again.
 */
package me.torvevio.simplegamemodegui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of part 003 that run its own code, through the plug-in as the stand-in server loads it
 * from plugin.yml; the /gm subcommands and item jobs run 001's classes, tested there.
 */
class SimpleGamemodeGUITest {

    @TempDir
    Path dir;
    private ServerRun server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerRun(dir, "2.0.2");
        // The wait keeps the update thread's output out of later exact comparisons.
        assertTrue(server.await("Is up to date!"));
    }

    @Test
    void enableWritesConfigAndReportsUpdateCheck() throws Exception {
        assertTrue(server.printed().contains("[SimpleGamemode]: Loaded successfully! Version 2.0.2\n"));
        // The written config must equal the packaged config.yml resource exactly.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(dir.resolve("plugins/SimpleGamemodeGUI/config.yml")));
    }

    @Test
    void menuClicksSetOwnGamemodeAndSelectorIsInDevelopment() {
        server.type("join Steve op", "chat Steve /gm");
        assertEquals("[Steve] gamemode -> ADVENTURE\n[Steve] closes \"Select Gamemode: \"\n[Steve] sound BLOCK_NOTE_BLOCK_CHIME\n"
                + "[Steve] Your gamemode has been changed to: ADVENTURE\n", server.type("click Steve 14"));
        server.type("chat Steve /gm");
        // Slot 26 prints the in-development notice and a whine, then closes the menu, with no
        // selector opened.
        assertEquals("[Steve] This is still in development...\n[Steve] sound ENTITY_WOLF_WHINE\n[Steve] closes \"Select Gamemode: \"\n",
                server.type("click Steve 26"));
    }

    @Test
    void perPlayerMenuChangesThatPlayer() {
        server.type("join Steve op", "join Alex");
        Player steve = server.server.getPlayerExact("Steve");
        // The selector is built by hand with the title and colours of a player selector, and a
        // head named Alex is put at slot 0.
        Inventory select = Bukkit.createInventory(steve, 54, ChatColor.BOLD + "" + ChatColor.DARK_GRAY + "Select a player: ");
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        meta.setDisplayName("Alex");
        head.setItemMeta(meta);
        select.setItem(0, head);
        // Each mode differs from the one before it, starting from Alex's SURVIVAL, so no round
        // hits the already-in-that-mode case; the last round puts him back in SURVIVAL.
        for (String[] mode : new String[][] {{"12", "CREATIVE"}, {"14", "ADVENTURE"}, {"16", "SPECTATOR"}, {"10", "SURVIVAL"}}) {
            // The selector is reopened each round because the clicks of the previous round leave
            // it.
            steve.openInventory(select);
            String said = server.type("click Steve 0", "click Steve " + mode[0]);
            assertTrue(said.contains("[Alex] gamemode -> " + mode[1]) && said.contains("changed to: " + mode[1]), said);
        }
        // Only Alex changes; Steve's own gamemode is never set.
        assertFalse(server.printed().contains("[Steve] gamemode ->"));
    }

    @Test
    void joinGivesTheItemToSgAdminHoldersUnlessTurnedOff() throws Exception {
        String looked = server.type("join Steve op", "join Steve op", "join Alex", "look Steve", "look Alex");
        assertTrue(looked.contains("[Steve] slot 0: COMMAND_BLOCK x1 \"Gamemode Menu\""));
        // A single "slot " occurrence means one item line for Steve and none for Alex.
        assertEquals(2, looked.split("slot ").length);
        server.config("Give-GMItem-on-Join: false\n");
        server.enable();
        // Bob joins after the key is turned off and enabled again, and gets no item.
        assertFalse(server.type("join Bob op", "look Bob").contains("slot"));
    }

    @Test
    void opJoiningIsToldOfAnUpdate() throws Exception {
        server.latest("3.0");
        server.type("join Alex", "join Steve op");
        assertTrue(server.await("[Steve] [SimpleGamemode]: There is an update available! Download it here! "
                + "<https://www.spigotmc.org/resources/simplegamemode.101283/>"));
        assertFalse(server.printed().contains("[Alex] [SimpleGamemode]"));
    }

    @Test
    void fKeyOpensTheMenuWithAChimeUnlessTurnedOff() throws Exception {
        server.type("join Steve op", "join Alex");
        // The first swap, with the join item in the main hand, opens nothing and only moves the
        // item into the off hand, where look shows it with its lore.
        assertEquals("[Steve] gamemode SURVIVAL, menu none\n[Steve] off hand: COMMAND_BLOCK x1 \"Gamemode Menu\" [Right click to open the Gamemode menu]\n",
                server.type("swap Steve", "look Steve"));
        String pressed = server.type("swap Steve");
        // With the main hand now empty, the second swap opens the menu and plays a chime, not a
        // bell.
        assertTrue(pressed.startsWith("[Steve] opens \"Select Gamemode: \"") && pressed.endsWith("[Steve] sound BLOCK_NOTE_BLOCK_CHIME\n"));
        // Alex is not op, so his swap prints nothing.
        assertEquals("", server.type("swap Alex"));
        server.config("F-Key-Press: false\n");
        server.enable();
        // The drop empties Bob's hand, matching the empty hand with which Steve's second swap
        // opened the menu; with the key off, nothing opens and no sound plays.
        String off = server.type("join Bob op", "drop Bob", "swap Bob");
        assertFalse(off.contains("opens") || off.contains("sound"), off);
    }

    @Test
    void disableClosesOpenMenus() {
        server.type("join Steve op", "chat Steve /gm");
        // Disabling closes the open menu, tells the player why, then prints the shutdown line.
        assertEquals("[Steve] closes \"Select Gamemode: \"\n[Steve] The server was reloaded: Closing GUI menu to prevent issues.\n"
                + "[SimpleGamemode]: Shutting down...\n", server.disable());
    }
}
