// Stand-in for the Bukkit API's FileConfiguration on SnakeYAML: dotted paths into nested maps, a
// defaults configuration read where a path is missing, and copyDefaults, which saves the defaults too.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    Map<String, Object> root = new LinkedHashMap<String, Object>();
    private FileConfiguration defaults;
    private boolean copyDefaults;

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node == null && defaults != null ? defaults.get(path) : node;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                node.put(keys[i], child = new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) child;
        }
        // A null value is stored as an entry and saved as null; Bukkit's set removes the path
        // instead.
        node.put(keys[keys.length - 1], value);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * Bukkit gives a separate options object here; this stub gives the configuration itself, so
     * copyDefaults is set on it.
     */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            merge(root, defaults.root);
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, out);
        }
    }

    // Copies into 'into' every path of 'from' that it lacks.
    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object mine = into.get(entry.getKey());
            if (mine == null) {
                into.put(entry.getKey(), entry.getValue());
            } else if (mine instanceof Map && entry.getValue() instanceof Map) {
                merge((Map<String, Object>) mine, (Map<String, Object>) entry.getValue());
            }
        }
    }
}
