// Stand-in for Paper's org.bukkit.inventory.Inventory: a menu's slots.
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);

    ItemStack getItem(int index);
}
