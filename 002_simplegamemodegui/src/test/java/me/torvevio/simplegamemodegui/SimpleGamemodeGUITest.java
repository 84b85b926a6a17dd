/*
 * Runs the same end-to-end checks through ServerRun for a plug-in that reports version 1.0.3 on
 * enable and has no player selector: slot 26 of its menu is a plain pane. Unlike the other suites,
 * start() does not wait for an update result, and most checks compare the printed text exactly.
 */
package me.torvevio.simplegamemodegui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of part 002, run through the plug-in as the stand-in server loads it from plugin.yml. */
class SimpleGamemodeGUITest {

    @TempDir
    Path dir;
    private ServerRun server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerRun(dir, "1.0.3");
    }

    @Test
    void enableRegistersTheCommandAndListeners() {
        // The whole printed text at this point is this one line, so enable prints nothing else
        // before it returns.
        assertEquals("[SimpleGamemode]: Loaded successfully! Version 1.0.3\n", server.printed());
        // A click on the barrier closing the menu shows the command and the click listener were
        // both registered.
        assertTrue(server.type("join Steve op", "chat Steve /gm", "click Steve 18").endsWith("[Steve] closes \"Select Gamemode: \"\n"));
    }

    @Test
    void consoleIsRefusedAndPlayersWithoutGmAdminGetNothing() {
        assertEquals("Please use this command in game.\n", server.type("/gm"));
        server.type("join Alex");
        // A player who is not op gets no output from any of the three subcommands.
        assertEquals("", server.type("chat Alex /gm", "chat Alex /gm 1", "chat Alex /gm i"));
    }

    @Test
    void helpListsTheCommands() {
        server.type("join Steve op");
        assertTrue(server.type("chat Steve /gm help").contains("[Steve] /gm i: Gives you a physical menu item"));
    }

    @Test
    void numbersSetOwnGamemode() {
        server.type("join Steve op");
        server.numbersSetGamemode("Steve");
    }

    @Test
    void itemIsGivenOrAlreadyThere() {
        server.type("join Steve op");
        assertTrue(server.type("chat Steve /gm i", "look Steve").contains("slot 0: COMMAND_BLOCK x1 \"Gamemode Menu\""));
        // The refusal is the only line printed; the item is not given again.
        assertEquals("[Steve] You already have a Gamemode menu item\n", server.type("chat Steve /gm i"));
    }

    @Test
    void menuHasNoPlayerSelector() {
        server.type("join Steve op");
        String menu = server.type("chat Steve /gm");
        assertTrue(menu.startsWith("[Steve] opens \"Select Gamemode: \"\n"));
        assertTrue(menu.contains("\n  12 PAINTING x1 \"Creative\"") && menu.contains("\n  22 BOOK x1 \"Current Gamemode:\" [SURVIVAL]"));
        // The last slot is a lime pane with an empty name, not a head for choosing other players.
        assertTrue(menu.endsWith("\n  26 LIME_STAINED_GLASS_PANE x1 \"\"\n"));
    }

    @Test
    void menuClicksSetOwnGamemode() {
        server.type("join Steve op", "chat Steve /gm");
        assertEquals("[Steve] gamemode -> SPECTATOR\n[Steve] closes \"Select Gamemode: \"\n[Steve] sound BLOCK_NOTE_BLOCK_CHIME\n"
                + "[Steve] Your gamemode has been changed to: SPECTATOR\n", server.type("click Steve 16"));
        server.type("chat Steve /gm", "click Steve 22");
        // Clicking the book at slot 22 leaves it in place, so that click was cancelled;
        // Server.click clears the slot only when it is not.
        assertTrue(server.server.getPlayerExact("Steve").getOpenInventory().getTopInventory().getItem(22) != null);
    }

    @Test
    void menuItemIsGuarded() {
        server.type("join Steve op", "chat Steve /gm i");
        assertEquals("", server.type("place Steve"));
        assertTrue(server.type("use Steve").startsWith("[Steve] opens \"Select Gamemode: \""));
        assertEquals("[Steve] died, dropping []\n", server.type("die Steve"));
        server.type("chat Steve /gm i");
        // After the drop, the command block is neither on the ground nor back in the inventory.
        assertFalse(server.type("drop Steve", "look Steve").contains("COMMAND_BLOCK"));
    }

    @Test
    void disableClosesOpenMenus() {
        server.type("join Steve op", "chat Steve /gm");
        // The player is told only that the menu closes, with no message about the reload.
        assertEquals("[Steve] closes \"Select Gamemode: \"\n[SimpleGamemode]: Shutting down...\n", server.disable());
    }
}
