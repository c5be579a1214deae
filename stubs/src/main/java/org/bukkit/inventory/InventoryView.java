// Stand-in for Paper's org.bukkit.inventory.InventoryView: an open menu as its viewer sees it.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public interface InventoryView {
    Component title();
}
