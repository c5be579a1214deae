// Stand-in for Paper's org.bukkit.Server: what the plug-in asks of the server.
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    Inventory createInventory(InventoryHolder owner, int size, Component title);

    Player getPlayer(UUID id);

    OfflinePlayer getOfflinePlayer(UUID id);

    int broadcast(Component message);

    PluginManager getPluginManager();

    ServicesManager getServicesManager();
}
