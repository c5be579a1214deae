/*
 * Handles clicks in both plugin menus, telling them apart by view title and cancelling every click
 * made while either is open. In the chooser, clicking an item that carries "cf_amount" withdraws
 * the stake and registers a new listing, with the side read from the item's name. In the list,
 * clicking an item that carries a listing id removes that listing, takes the joiner's matching
 * stake, flips the coin and pays twice the stake to the winner. All state lives in the plugin's
 * coinflip manager and economy.
 */
package com.custom.coinflip;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class CoinflipGUIListener implements Listener {

    private final CoinflipPlugin plugin;
    /**
     * Used for the flip: nextBoolean returning true maps to HEADS.
     */
    private final Random random = new SecureRandom();

    public CoinflipGUIListener(CoinflipPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().title().equals(Component.text(CoinflipGUI.SELECTION_TITLE))) {
            // The click is cancelled before any early return, so no item moves even when the later
            // checks bail out. This also covers clicks in the player's own inventory below the
            // menu.
            event.setCancelled(true);
            if (event.getCurrentItem() == null) return;

            Player player = (Player) event.getWhoClicked();
            ItemStack item = event.getCurrentItem();
            if (!item.hasItemMeta()) return;

            // Items without the key, such as the player's own items, give null here and are
            // ignored.
            Double pdcAmount = item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "cf_amount"), PersistentDataType.DOUBLE);
            if (pdcAmount == null) return;
            double amount = pdcAmount;

            Coinflip.Side side = null;
            // The side comes from the plain-text display name that CoinflipGUI sets. The cast
            // relies on that name being a TextComponent, which is how CoinflipGUI builds it.
            if (((TextComponent) item.getItemMeta().displayName()).content().equals("HEADS")) {
                side = Coinflip.Side.HEADS;
            } else if (((TextComponent) item.getItemMeta().displayName()).content().equals("TAILS")) {
                side = Coinflip.Side.TAILS;
            }

            if (side != null) {
                // The balance is checked again at click time because it may have dropped since /cf
                // new validated it.
                if (plugin.getEconomy().has(player, amount)) {
                    plugin.getEconomy().withdrawPlayer(player, amount);
                    // A new random id becomes the listing's key in the manager and, later, the id
                    // stored on its item in the list menu.
                    Coinflip cf = new Coinflip(UUID.randomUUID(), player.getUniqueId(), player.getName(), amount, side);
                    plugin.getCoinflipManager().addCoinflip(cf);
                    player.sendMessage(Utils.getPrefix()
                            .append(Component.text("Coinflip created for $", NamedTextColor.GREEN))
                            .append(Component.text(Utils.formatAmount(amount), NamedTextColor.YELLOW))
                            .append(Component.text(" on " + side.name() + "!", NamedTextColor.GREEN)));
                    player.closeInventory();
                } else {
                    player.sendMessage(Utils.getPrefix().append(Component.text("You don't have enough money.", NamedTextColor.RED)));
                    player.closeInventory();
                }
            }

        } else if (event.getView().title().equals(Component.text(CoinflipListGUI.LIST_TITLE))) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) return;

            Player player = (Player) event.getWhoClicked();
            ItemStack item = event.getCurrentItem();

            String cfUuidStr = item.getItemMeta().getPersistentDataContainer().get(CoinflipListGUI.CF_UUID_KEY, PersistentDataType.STRING);
            if (cfUuidStr == null) return;
            UUID cfUuid = UUID.fromString(cfUuidStr);

            // This can be null if the listing was cancelled or joined after this menu was opened,
            // since the open menu is never refreshed.
            Coinflip cf = plugin.getCoinflipManager().getCoinflip(cfUuid);
            if (cf == null) {
                player.sendMessage(Utils.getPrefix().append(Component.text("This coinflip no longer exists.", NamedTextColor.RED)));
                player.closeInventory();
                return;
            }

            // Clicking your own listing charges nothing and leaves the menu open.
            if (cf.getCreatorId().equals(player.getUniqueId())) {
                player.sendMessage(Utils.getPrefix().append(Component.text("You cannot join your own coinflip. Use /cf cancel if you want to cancel it.", NamedTextColor.RED)));
                return;
            }

            if (plugin.getEconomy().has(player, cf.getAmount())) {
                // The joiner pays and the listing is removed before the flip, so the same listing
                // cannot be found and settled again.
                plugin.getEconomy().withdrawPlayer(player, cf.getAmount());
                plugin.getCoinflipManager().removeCoinflip(cfUuid);

                boolean isHeads = random.nextBoolean();
                Coinflip.Side winningSide = isHeads ? Coinflip.Side.HEADS : Coinflip.Side.TAILS;

                Player creator = Bukkit.getPlayer(cf.getCreatorId());
                boolean creatorWins = cf.getChosenSide() == winningSide;
                // The pot is both stakes. For example, a 100 listing pays 200 to the winner, a net
                // gain of 100 over their own stake.
                double pot = cf.getAmount() * 2;
                String winnerName = creatorWins ? cf.getCreatorName() : player.getName();

                if (creatorWins) {
                    // Payment goes through the offline-player handle, so the creator is credited
                    // even when not online. Messages reach the creator only if Bukkit.getPlayer
                    // found them online.
                    plugin.getEconomy().depositPlayer(Bukkit.getOfflinePlayer(cf.getCreatorId()), pot);
                    if (creator != null)
                        creator.sendMessage(Utils.getPrefix().append(Component.text("You won the coinflip against " + player.getName() + "! You won $" + Utils.formatAmount(pot), NamedTextColor.GREEN)));
                    player.sendMessage(Utils.getPrefix().append(Component.text("You lost the coinflip against " + cf.getCreatorName() + ".", NamedTextColor.RED)));
                } else {
                    plugin.getEconomy().depositPlayer(player, pot);
                    player.sendMessage(Utils.getPrefix().append(Component.text("You won the coinflip against " + cf.getCreatorName() + "! You won $" + Utils.formatAmount(pot), NamedTextColor.GREEN)));
                    if (creator != null)
                        creator.sendMessage(Utils.getPrefix().append(Component.text("You lost the coinflip against " + player.getName() + ".", NamedTextColor.RED)));
                }

                // The broadcast shows the stake per player, not the pot, so the 100 listing above
                // is announced as "$100".
                Bukkit.broadcast(Utils.getPrefix().append(Component.text(winnerName + " won a $" + Utils.formatAmount(cf.getAmount()) + " coinflip!", NamedTextColor.GOLD)));
                player.closeInventory();

            } else {
                player.sendMessage(Utils.getPrefix().append(Component.text("You don't have enough money to join this coinflip.", NamedTextColor.RED)));
                player.closeInventory();
            }
        }
    }
}
