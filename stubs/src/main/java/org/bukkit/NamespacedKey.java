// Stand-in for Paper's org.bukkit.NamespacedKey: a key named by a plug-in.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String name;

    /**
     * Checks no characters of the key; Bukkit rejects invalid keys.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this.name = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey && ((NamespacedKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
