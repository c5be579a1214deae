// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: an item's name, lore and stored data.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    Component displayName();

    void displayName(Component name);

    void lore(List<? extends Component> lore);

    PersistentDataContainer getPersistentDataContainer();
}
