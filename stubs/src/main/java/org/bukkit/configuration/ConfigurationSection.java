// Stand-in for Paper's API.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
    private final Map<String, Object> map;

    protected ConfigurationSection(Map<String, Object> map) { this.map = map; }
    /**
     * Ignores deep; with deep true, Paper also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    public String getString(String path) { return get(path) instanceof Object o ? o.toString() : null; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : List.of();
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> m ? m.get(key) : null;
        }
        return value;
    }
}
