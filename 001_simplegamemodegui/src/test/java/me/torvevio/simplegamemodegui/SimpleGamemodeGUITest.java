/*
 * Drives the plug-in end to end through ServerRun: each test types player and console lines into
 * the server and asserts on the text it prints, which records gamemode changes, menus opened and
 * closed with their slots, sounds, messages and inventory lines. Every test gets a fresh temporary
 * folder and a server whose update check serves 3.0 as the latest version. Tests that rewrite
 * config.yml or the latest version call server.enable() again, which builds a new server over the
 * same folder, so the plug-in reads the new files on enable.
 */
package me.torvevio.simplegamemodegui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of part 001, run through the plug-in as the stand-in server loads it from plugin.yml. */
class SimpleGamemodeGUITest {

    /**
     * The line "look" prints for the item GMItem builds: one command block in the first slot,
     * named "Gamemode Menu", with colour codes stripped on output.
     */
    private static final String ITEM = "slot 0: COMMAND_BLOCK x1 \"Gamemode Menu\"";

    @TempDir
    Path dir;
    private ServerRun server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerRun(dir, "3.0");
        // Waiting here lets the background update thread finish before anything is typed, so its
        // output cannot land inside a later type() slice and break the exact assertEquals checks.
        assertTrue(server.await("Is up to date!"));
    }

    @Test
    void enableWritesConfigRegistersAndReportsUpdateCheck() throws Exception {
        // start() served 3.0 as the latest version and this line reports 3.0 as the running one;
        // opJoiningIsToldOfAnUpdate serves 3.1 to get the other outcome.
        assertTrue(server.printed().contains("[SimpleGamemode]: Enabled! Version: 3.0"));
        // The written config must equal the config.yml resource on the test classpath exactly, so
        // enable has to copy the default file unchanged into plugins/SimpleGamemodeGUI.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(dir.resolve("plugins/SimpleGamemodeGUI/config.yml")));
        // An op joining is given the item, which the look line shows, and /gm help answering shows
        // the command was registered.
        assertTrue(server.type("join Steve op", "look Steve", "chat Steve /gm help").contains(ITEM));
        assertTrue(server.printed().contains("SimpleGamemode Commands:"));
    }

    @Test
    void consoleIsAskedToUseTheCommandInGame() {
        // A line starting with "/" runs as the console; assertEquals with exactly one line shows
        // the console gets this refusal and nothing else.
        assertEquals("Please use this command in game.\n", server.type("/gm"));
    }

    @Test
    void playerWithoutGmAdminGetsNothing() {
        server.type("join Alex");
        // Alex joins without " op", and the empty output across all four subcommands shows he is
        // refused silently, without even a refusal message.
        assertEquals("", server.type("chat Alex /gm", "chat Alex /gm 1", "chat Alex /gm i", "chat Alex /gm help"));
    }

    @Test
    void helpAndQuestionMarkListTheCommands() {
        server.type("join Steve op");
        String help = server.type("chat Steve /gm help");
        // Messages sent to a player are printed with his name in square brackets in front.
        assertTrue(help.contains("[Steve] /gm reload: Reloads the config file"));
        // The whole output of "?" must match help's, line for line.
        assertEquals(help, server.type("chat Steve /gm ?"));
    }

    @Test
    void numbersSetOwnGamemode() {
        server.type("join Steve op");
        // The helper runs 1, 2, 3 and then 0, so Steve ends in SURVIVAL, where he started.
        server.numbersSetGamemode("Steve");
    }

    @Test
    void itemIsGivenOnceWhereverItIsHeld() {
        // The drop takes away the item that the op join gave, so the first /gm i starts from an
        // empty inventory.
        server.type("join Steve op", "drop Steve");
        String given = server.type("chat Steve /gm i", "look Steve");
        assertTrue(given.contains("[Steve] sound ENTITY_ITEM_PICKUP") && given.contains(ITEM));
        // The item now sits in the main hand, and a second request is refused.
        assertTrue(server.type("chat Steve /gm i").contains("You already have a Gamemode menu item"));
        // The swap moves the item into the off hand, and /gm i still finds it there instead of
        // giving a copy.
        assertTrue(server.type("swap Steve", "chat Steve /gm i", "look Steve").contains("You already have a Gamemode menu item"));
        // No second copy was put into slot 1 at any point in the whole run.
        assertFalse(server.printed().contains("slot 1:"));
    }

    @Test
    void infoShowsVersionAndClickableLinks() {
        server.type("join Steve op");
        // The test server prints each clickable text with its link after it in angle brackets.
        String info = server.type("chat Steve /gm info");
        assertTrue(info.contains("[Steve] Current version: 3.0"));
        assertTrue(info.contains("[Steve] Donate via PayPal <https://donate.example/?country.x=US&locale.x=en_US>"));
        assertTrue(info.contains("[Steve] Report Bugs <https://bugreport.example/form>"));
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        server.type("join Steve op");
        // The file on disk now turns the sound off, but the running plug-in keeps its loaded
        // values until /gm reload, so the two swaps before it still ring the bell.
        server.config("Enable Menu Sound: false\n");
        assertTrue(server.type("swap Steve", "swap Steve").contains("sound BLOCK_NOTE_BLOCK_BELL"));
        assertTrue(server.type("chat Steve /gm reload").contains("[Steve] [SimpleGamemodeGUI]: Config reloaded!"));
        String pressed = server.type("swap Steve");
        // After the reload the swap still opens the menu but plays no sound, so the reload took
        // only the changed key from the file.
        assertTrue(pressed.contains("opens") && !pressed.contains("sound"), pressed);
    }

    @Test
    void menuHoldsTheButtons() {
        server.type("join Steve op");
        String menu = server.type("chat Steve /gm");
        // The own-gamemode menu's title ends in a space, and its border starts at slot 0 with a
        // lime pane.
        assertTrue(menu.startsWith("[Steve] opens \"Select Gamemode: \"\n  0 LIME_STAINED_GLASS_PANE"), menu);
        for (String slot : new String[] {"10 CAMPFIRE x1 \"Survival\"", "12 PAINTING x1 \"Creative\"", "14 STONE_SWORD x1 \"ADVENTURE\"",
                "16 SPYGLASS x1 \"Spectator\"", "18 BARRIER x1 \"Close\"", "22 BOOK x1 \"Current Gamemode:\" [SURVIVAL]",
                "26 PLAYER_HEAD x1 \"Change other players Gamemode\""}) {
            assertTrue(menu.contains("\n  " + slot), slot);
        }
        // The player's own "/gm" chat line is not echoed back to him.
        assertFalse(menu.contains("[Steve] /gm\n"), menu);
        // An unknown subcommand opens the same menu as a bare /gm.
        assertEquals(menu, server.type("chat Steve /gm whatever"));
    }

    @Test
    void menuClicksSetOwnGamemodeAndAreCancelled() {
        // Slot 0 is a filler pane; Server.click clears the clicked slot only when the event is not
        // cancelled, so the pane still being there proves the plug-in cancelled the click.
        server.type("join Steve op", "chat Steve /gm", "click Steve 0");
        assertNotNull(server.server.getPlayerExact("Steve").getOpenInventory().getTopInventory().getItem(0));
        // The exact order is gamemode set, menu closed, chime, then the message.
        assertEquals("[Steve] gamemode -> CREATIVE\n[Steve] closes \"Select Gamemode: \"\n[Steve] sound BLOCK_NOTE_BLOCK_CHIME\n"
                + "[Steve] Your gamemode has been changed to: CREATIVE\n", server.type("click Steve 12"));
        server.type("chat Steve /gm");
        // The barrier at slot 18 only closes the menu, with no sound or message.
        assertEquals("[Steve] closes \"Select Gamemode: \"\n", server.type("click Steve 18"));
    }

    /** Opens the /gm menu for Steve, with Alex online, and clicks the player selector. */
    private String selector() {
        server.type("join Steve op", "join Alex", "chat Steve /gm");
        // Slot 26 of the own menu holds the player head that opens the selector.
        return server.type("click Steve 26");
    }

    @Test
    void selectorHoldsAHeadForEveryOtherPlayer() {
        String menu = selector();
        // Every other online player gets a head, in order from slot 0, so Alex, the only other
        // player, sits at slot 0.
        assertTrue(menu.startsWith("[Steve] opens \"Select a player: \"\n  0 PLAYER_HEAD x1 \"Alex\""), menu);
        assertFalse(menu.contains("\"Steve\""));
        Player steve = server.server.getPlayerExact("Steve");
        // Slot 5 is empty because only one head was placed. The event is sent straight to the
        // plugin manager so its cancelled flag can be read even though the slot holds nothing.
        InventoryClickEvent emptySlot = new InventoryClickEvent(steve, steve.getOpenInventory(), 5);
        server.server.getPluginManager().callEvent(emptySlot);
        assertTrue(emptySlot.isCancelled());
    }

    @Test
    void headOpensThatPlayersMenu() {
        selector();
        String menu = server.type("click Steve 0");
        // The per-player menu's title has no trailing space, which is how it differs from the
        // own-gamemode menu, whose title ends in one.
        assertTrue(menu.startsWith("[Steve] opens \"Select Gamemode:\"\n"), menu);
        assertTrue(menu.contains("\n  22 PLAYER_HEAD x1 \"Alex's current gamemode is:\" [SURVIVAL]"));
        server.server.getPlayerExact("Alex").setDisplayName("[VIP] Alex");
        String nicked = server.type("chat Steve /gm", "click Steve 26", "click Steve 0");
        // After the nickname change the buttons use the display name, while the head at slot 22
        // still shows the plain name.
        assertTrue(nicked.contains("\n  10 CAMPFIRE x1 \"Change [VIP] Alex's gamemode to:\"") && nicked.contains("\n  22 PLAYER_HEAD x1 \"Alex's"), nicked);
    }

    @Test
    void perPlayerMenuChangesThatPlayer() {
        selector();
        // Slot 0 of the selector is Alex's head, and slot 12 of his menu is the Creative button.
        String changed = server.type("click Steve 0", "click Steve 12");
        assertTrue(changed.contains("[Alex] gamemode -> CREATIVE"));
        assertTrue(changed.contains("[Alex] Your gamemode has been changed to: CREATIVE"));
        assertTrue(changed.contains("[Steve] [SimpleGamemodeGUI]: You have changed Alex's gamemode to CREATIVE"));
        String again = server.type("chat Steve /gm", "click Steve 26", "click Steve 0", "click Steve 12");
        // Choosing the mode Alex already has plays the bass sound, tells Steve, and sends Alex
        // nothing.
        assertTrue(again.contains("[Steve] Alex is already in Creative") && again.contains("sound BLOCK_NOTE_BLOCK_BASS"));
        assertFalse(again.contains("[Alex]"));
        String back = server.type("chat Steve /gm", "click Steve 26", "click Steve 0", "click Steve 18");
        // The barrier in a per-player menu does not just close it: it reopens Steve's own menu and
        // plays a page-turn sound.
        assertTrue(back.endsWith("[Steve] sound ITEM_BOOK_PAGE_TURN\n") && back.contains("closes \"Select Gamemode:\"\n[Steve] opens \"Select Gamemode: \""));
    }

    @Test
    void menuItemIsGuarded() {
        server.type("join Steve op");
        // No "places" line is printed, so placing the menu item was cancelled.
        assertEquals("", server.type("place Steve"));
        assertTrue(server.type("use Steve").startsWith("[Steve] opens \"Select Gamemode: \""));
        // Server.die prints the drops list after the event has run, so the empty list shows the
        // plug-in took the item out of the drops.
        assertEquals("[Steve] died, dropping []\n", server.type("die Steve"));
        server.type("chat Steve /gm i");
        // Had the drop been cancelled, Server.drop would have put the item back in slot 0. No slot
        // line and no ground line means the drop went through with the stack's amount brought to
        // zero, and the menu opened instead.
        assertEquals("[Steve] gamemode SURVIVAL, menu \"Select Gamemode: \"\n", server.type("drop Steve", "look Steve"));
    }

    @Test
    void joinGivesTheItemOnceToSgAdminHolders() {
        // Steve joins twice and Alex joins without op.
        String looked = server.type("join Steve op", "join Steve op", "join Alex", "look Steve", "look Alex");
        assertTrue(looked.contains("[Steve] " + ITEM));
        // Splitting on "slot " gives two pieces for exactly one occurrence: one item line for
        // Steve and none for Alex, so the second join gave no second copy.
        assertEquals(2, looked.split("slot ").length);
    }

    @Test
    void configKeysSetToFalse() throws Exception {
        server.config("Give-GMItem-on-Join: false\nF-Key-Press: false\nEnable Menu Sound: false\n");
        // The config is read on enable, so the server has to be enabled again for the three false
        // keys to apply.
        server.enable();
        String said = server.type("join Alex op", "swap Alex", "look Alex");
        // With all three keys off, the op gets no item, the swap opens no menu and no sound plays.
        assertTrue(said.contains("[Alex] gamemode SURVIVAL, menu none") && !said.contains("slot") && !said.contains("sound"), said);
    }

    @Test
    void opJoiningIsToldOfAnUpdate() throws Exception {
        server.latest("3.1");
        // The newer latest version is written first and the server enabled again, so the check
        // made on enable sees 3.1.
        server.enable();
        server.type("join Alex", "join Steve op");
        assertTrue(server.await("[SimpleGamemode]: There is an update available!\n"));
        assertTrue(server.await("[Steve] [SimpleGamemode]: There is an update available! Download it here! "
                + "<https://www.spigotmc.org/resources/simplegamemode.101283/>"));
        // Alex joins without op and is told nothing about the update.
        assertFalse(server.printed().contains("[Alex] [SimpleGamemode]"));
    }

    @Test
    void updateCheckThatIsUpToDateOrFailsTellsNobody() throws Exception {
        server.type("join Steve op");
        // The update address now points at a file that does not exist, so the check Alex's join
        // starts fails.
        System.setProperty("update.url", dir.resolve("missing").toUri().toString());
        server.type("join Alex op");
        // The failure shows as the one log line UpdateChecker writes on an IOException, under the
        // plug-in's logger name.
        assertTrue(server.await("[SimpleGamemodeGUI] Unable to check for updates"));
        assertFalse(server.printed().contains("update available"));
    }

    @Test
    void fKeyOpensTheMenuForOpsWithAnEmptyHandComing() {
        server.type("join Steve op", "join Alex");
        String pressed = server.type("swap Steve");
        // An op's first swap opens the menu and rings the bell.
        assertTrue(pressed.startsWith("[Steve] opens \"Select Gamemode: \"") && pressed.endsWith("[Steve] sound BLOCK_NOTE_BLOCK_BELL\n"));
        // Neither Steve's second swap nor the swap by Alex, who is not op, prints anything.
        assertEquals("", server.type("swap Steve", "swap Alex"));
    }

    @Test
    void disableClosesOpenMenus() {
        server.type("join Steve op", "chat Steve /gm");
        // Disabling closes the menu first, then tells the player why, and only then prints the
        // shutdown line.
        assertEquals("[Steve] closes \"Select Gamemode: \"\n[Steve] The server was reloaded: Closing GUI menu to prevent issues.\n"
                + "[SimpleGamemode]: Shutting down...\n", server.disable());
    }
}
