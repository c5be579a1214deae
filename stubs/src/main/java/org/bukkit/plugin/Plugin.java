// Stand-in for Paper's org.bukkit.plugin.Plugin: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
