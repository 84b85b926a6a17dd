// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

/** A plug-in's main class; the server that loads its jar creates it and calls init, then onEnable. */
public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;

    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Prints only the message text, without the level or any attached exception that
                // Bukkit's logger would show.
                server.print("[" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** Logs to the server's console. */
    public Logger getLogger() {
        return logger;
    }

    /** The command that plugin.yml names, or null. */
    public Command getCommand(String name) {
        return description.hasCommand(name) ? commands.computeIfAbsent(name, Command::new) : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // A file that cannot be read throws here, whereas Bukkit logs the error and goes on
            // with an empty config.
            config = new FileConfiguration(configFile.exists() ? load(new FileInputStream(configFile)) : new HashMap<>(),
                    defaults == null ? new HashMap<>() : load(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the jar's config.yml into the data folder when no file is there yet. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (defaults == null) {
                throw new IllegalArgumentException("The jar holds no config.yml");
            }
            configFile.getParentFile().mkdirs();
            Files.copy(defaults, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> load(InputStream stream) throws IOException {
        try (stream) {
            Map<String, Object> map = new Yaml().load(stream);
            return map == null ? new HashMap<>() : map;
        }
    }
}
