// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.Map;

/** Flat keys read from a YAML file, over the defaults of the plug-in's jar. */
public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Options options = new Options();

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /** True when the key is set, in the file or in the defaults. */
    public boolean contains(String path) {
        return values.containsKey(path) || defaults.containsKey(path);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.containsKey(path) ? values.get(path) : defaults.get(path));
    }

    public Options options() {
        return options;
    }

    public static class Options {
        /** Whether defaults are copied into the file; nothing here turns it on. */
        public boolean copyDefaults() {
            return false;
        }
    }
}
