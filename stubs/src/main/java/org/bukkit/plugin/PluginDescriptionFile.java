// Stand-in for the Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    /**
     * Bukkit rejects a plugin.yml lacking name, main or version; nothing is checked here.
     */
    public PluginDescriptionFile(InputStream in) {
        yml = new Yaml().load(in);
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getMain() {
        return (String) yml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        Object commands = yml.get("commands");
        return commands == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) commands;
    }
}
