// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml says of it. */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        // A missing key yields "null" here; Bukkit rejects a plugin.yml lacking name, version or
        // main.
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public boolean hasCommand(String name) {
        return yaml.get("commands") instanceof Map && ((Map<?, ?>) yaml.get("commands")).containsKey(name);
    }
}
