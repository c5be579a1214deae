// Stand-in for Paper's org.bukkit.Material: the item types that the plug-in's menus use.
package org.bukkit;

public enum Material {
    PLAYER_HEAD,
    SUNFLOWER
}
