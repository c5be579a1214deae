/*
 * Shows every active listing as a player head in a 54-slot menu. Each item is tagged with its
 * listing id under CF_UUID_KEY, so the click listener can look the listing up. The listings come
 * from the manager's map values, so their order is not fixed.
 */
package com.custom.coinflip;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CoinflipListGUI {

    public static final String LIST_TITLE = "Active Coinflips";
    /**
     * This key is built when the class loads, so CoinflipPlugin.getInstance() must already return
     * the plugin the first time this class is used.
     */
    public static final NamespacedKey CF_UUID_KEY = new NamespacedKey(CoinflipPlugin.getInstance(), "cf_uuid");

    public static void open(CoinflipPlugin plugin, Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, Component.text(LIST_TITLE));
        List<Coinflip> activeCoinflips = plugin.getCoinflipManager().getActiveCoinflips();

        int slot = 0;
        for (Coinflip cf : activeCoinflips) {
            // Only the 54 menu slots are filled. For example, with 60 listings, the first 54 in
            // iteration order are shown and the other 6 are not.
            if (slot >= 54) break;

            ItemStack item = new ItemStack(Material.PLAYER_HEAD);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(Component.text(cf.getCreatorName() + "'s Coinflip", NamedTextColor.GOLD));

            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Amount: $" + Utils.formatAmount(cf.getAmount()), NamedTextColor.YELLOW));
            lore.add(Component.text("They picked: " + cf.getChosenSide().name(), NamedTextColor.GRAY));

            // The viewer's own listing is still shown but labelled as theirs; the listener refuses
            // clicks on it.
            if (cf.getCreatorId().equals(player.getUniqueId())) {
                lore.add(Component.text("Your coinflip", NamedTextColor.RED));
            } else {
                lore.add(Component.text("Click to play!", NamedTextColor.GREEN));
            }

            meta.lore(lore);
            meta.getPersistentDataContainer().set(CF_UUID_KEY, PersistentDataType.STRING, cf.getUuid().toString());
            item.setItemMeta(meta);
            inv.setItem(slot, item);
            slot++;
        }

        player.openInventory(inv);
    }
}
