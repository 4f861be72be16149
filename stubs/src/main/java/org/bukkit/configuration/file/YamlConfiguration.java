// Stand-in for Bukkit's YamlConfiguration, through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

@SuppressWarnings("unchecked")
public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    /** The file's content replaces the old. */
    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            Object data = new Yaml().load(in);
            root = data == null ? new LinkedHashMap<>() : (Map<String, Object>) data;
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e.toString());
        }
    }
    public void save(File file) throws IOException {
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml().dump(root, out);
        }
    }
    /** A dotted path reaches into nested sections. */
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        // Every item becomes text, nulls and sections too; Bukkit keeps only strings and primitive
        // wrappers.
        if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
        return list;
    }
    public void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) node.put(keys[i], child = new LinkedHashMap<String, Object>());
            node = (Map<String, Object>) child;
        }
        // A null value stays as a key, where Bukkit's set removes the key.
        node.put(keys[keys.length - 1], value);
    }
}
