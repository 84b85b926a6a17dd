package me.torvevio.simplegamemodegui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

/** A part's plug-in in the stand-in server, loaded from plugin.yml as a server loads it; the tests of all parts use it. */
public class ServerRun {

    private final Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public Server server;

    /** Enables the plug-in with the update check pointed at a file in dir that holds the latest version. */
    public ServerRun(Path dir, String latest) throws Exception {
        this.dir = dir;
        latest(latest);
        enable();
    }

    public void enable() throws Exception {
        server = new Server(dir.toFile(), new PrintStream(out, true));
        server.enable(getClass().getClassLoader());
    }

    public void latest(String version) throws IOException {
        Files.writeString(dir.resolve("latest101283"), version);
        System.setProperty("update.url", dir.resolve("latest").toUri().toString());
    }

    public void config(String yaml) throws IOException {
        Files.writeString(dir.resolve("plugins/SimpleGamemodeGUI/config.yml"), yaml);
    }

    public String printed() {
        return out.toString();
    }

    /** Types the lines and returns what they printed. */
    public String type(String... lines) {
        int from = printed().length();
        for (String line : lines) {
            server.type(line);
        }
        return printed().substring(from);
    }

    /** Runs /gm 1, 2, 3 and 0 for the player and checks that each sets his gamemode and tells him. */
    public void numbersSetGamemode(String player) {
        for (String[] mode : new String[][] {{"1", "CREATIVE"}, {"2", "ADVENTURE"}, {"3", "SPECTATOR"}, {"0", "SURVIVAL"}}) {
            String said = type("chat " + player + " /gm " + mode[0]);
            assertTrue(said.contains("[" + player + "] gamemode -> " + mode[1]) && said.contains("changed to: " + mode[1]), said);
        }
    }

    /** Disables the plug-in and returns what that printed. */
    public String disable() {
        int from = printed().length();
        server.disable();
        return printed().substring(from);
    }

    /** Waits up to five seconds for the update check, which runs off the server thread, to print the text. */
    public boolean await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !printed().contains(text); i++) {
            Thread.sleep(50);
        }
        return printed().contains(text);
    }
}
