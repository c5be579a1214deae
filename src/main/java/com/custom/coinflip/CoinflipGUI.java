/*
 * Builds the 27-slot heads-or-tails chooser that opens after /cf new passes its checks. Each of
 * the two items carries the stake in its persistent data under the plugin key "cf_amount" and has
 * the display name HEADS or TAILS. The click listener recognises this menu by its exact title and
 * reads those two values to create the listing.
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

public class CoinflipGUI {

    /**
     * The listener matches the view title against this same constant, so changing the text changes
     * both sides together.
     */
    public static final String SELECTION_TITLE = "Choose Heads or Tails";

    public static void openSelection(CoinflipPlugin plugin, Player player, double amount) {
        Inventory inv = Bukkit.createInventory(null, 27, Component.text(SELECTION_TITLE));

        ItemStack heads = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta headsMeta = heads.getItemMeta();
        headsMeta.displayName(Component.text("HEADS", NamedTextColor.GOLD));
        List<Component> headsLore = new ArrayList<>();
        headsLore.add(Component.text("Amount: $" + Utils.formatAmount(amount), NamedTextColor.YELLOW));
        headsLore.add(Component.text("Click to choose HEADS!", NamedTextColor.GRAY));
        headsMeta.lore(headsLore);
        // The stake is stored on the item itself, so a click needs only the clicked item to know
        // the amount, with no per-player state kept elsewhere.
        headsMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "cf_amount"), PersistentDataType.DOUBLE, amount);
        heads.setItemMeta(headsMeta);

        ItemStack tails = new ItemStack(Material.SUNFLOWER);
        ItemMeta tailsMeta = tails.getItemMeta();
        tailsMeta.displayName(Component.text("TAILS", NamedTextColor.GOLD));
        List<Component> tailsLore = new ArrayList<>();
        tailsLore.add(Component.text("Amount: $" + Utils.formatAmount(amount), NamedTextColor.YELLOW));
        tailsLore.add(Component.text("Click to choose TAILS!", NamedTextColor.GRAY));
        tailsMeta.lore(tailsLore);
        tailsMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "cf_amount"), PersistentDataType.DOUBLE, amount);
        tails.setItemMeta(tailsMeta);

        // In the three-row inventory, slots 11 and 15 sit in the middle row, each two slots from
        // the centre slot 13.
        inv.setItem(11, heads);
        inv.setItem(15, tails);

        player.openInventory(inv);
    }
}
