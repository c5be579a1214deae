// Stand-in for Paper's org.bukkit.configuration.ConfigurationSection: values under dotted paths.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    double getDouble(String path);

    void set(String path, Object value);
}
