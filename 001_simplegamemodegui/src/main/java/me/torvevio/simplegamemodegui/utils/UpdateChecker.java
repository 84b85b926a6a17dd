package me.torvevio.simplegamemodegui.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fetches the latest published version of a resource, off the server thread. The address is the
 * system property update.url with the resource id appended.
 */
public class UpdateChecker {

    private static final String DEFAULT_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /** Hands the trimmed version text to the consumer; a failed fetch logs one line and calls nothing. */
    public void getLatestVersion(Consumer<String> consumer) {
        new Thread(() -> {
            try (InputStream in = new URL(System.getProperty("update.url", DEFAULT_URL) + this.resourceId).openStream()) {
                consumer.accept(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                this.plugin.getLogger().info("Unable to check for updates: " + e);
            }
        }).start();
    }
}
