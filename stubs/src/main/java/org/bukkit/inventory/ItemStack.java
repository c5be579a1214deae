// Stand-in for Paper's org.bukkit.inventory.ItemStack: an item with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInServer;

public class ItemStack {
    private ItemMeta meta;

    public ItemStack(Material type) {
    }

    public ItemMeta getItemMeta() {
        // Gives the set meta itself; Bukkit gives a copy.
        return meta != null ? meta : new StandInServer.Meta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }
}
