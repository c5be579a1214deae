// Stand-in for Paper's org.bukkit.inventory.InventoryHolder: what owns a menu (none for the plug-in's).
package org.bukkit.inventory;

public interface InventoryHolder {
}
