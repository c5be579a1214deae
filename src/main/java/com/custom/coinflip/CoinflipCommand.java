/*
 * Handles the /cf command and its tab completion, for players only. With no argument it opens the
 * active-listings menu. "cancel" removes the caller's listing and refunds its stake. "new" checks
 * an amount and opens the side chooser; the money is withdrawn later, by the click listener, when
 * a side is picked. "about" prints plugin info, and any other argument prints the help text.
 * Listings and money are changed only through the plugin's coinflip manager and economy.
 */
package com.custom.coinflip;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CoinflipCommand implements CommandExecutor, TabCompleter {

    private final CoinflipPlugin plugin;

    public CoinflipCommand(CoinflipPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are refused because every branch needs a Player for menus and economy
        // calls. Returning true stops Bukkit from printing its own usage message.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;

        if (args.length == 0) {
            CoinflipListGUI.open(plugin, player);
            return true;
        }

        if (args[0].equalsIgnoreCase("cancel")) {
            Coinflip cf = plugin.getCoinflipManager().getCoinflipByPlayer(player.getUniqueId());
            if (cf == null) {
                player.sendMessage(Utils.getPrefix().append(Component.text("You don't have an active coinflip to cancel.", NamedTextColor.RED)));
                return true;
            }
            // The listing is removed before the refund, so it is gone from the manager by the time
            // the stake comes back. The refunded amount equals what the listener withdrew when the
            // side was chosen.
            plugin.getCoinflipManager().removeCoinflip(cf.getUuid());
            plugin.getEconomy().depositPlayer(player, cf.getAmount());
            player.sendMessage(Utils.getPrefix()
                    .append(Component.text("Your coinflip has been cancelled and $", NamedTextColor.GREEN))
                    .append(Component.text(Utils.formatAmount(cf.getAmount()), NamedTextColor.YELLOW))
                    .append(Component.text(" has been refunded.", NamedTextColor.GREEN)));
            return true;
        }

        if (args[0].equalsIgnoreCase("new")) {
            if (args.length < 2) {
                player.sendMessage(Utils.getPrefix().append(Component.text("Usage: /cf new <amount>", NamedTextColor.RED)));
                return true;
            }
            double amount;
            try {
                // A parse failure surfaces as NumberFormatException. Zero and negative results are
                // rejected separately, so "0" or "-5" get the greater-than-0 message.
                amount = Utils.parseAmount(args[1]);
                if (amount <= 0) {
                    player.sendMessage(Utils.getPrefix().append(Component.text("Amount must be greater than 0.", NamedTextColor.RED)));
                    return true;
                }
            } catch (NumberFormatException e) {
                player.sendMessage(Utils.getPrefix().append(Component.text("Invalid amount.", NamedTextColor.RED)));
                return true;
            }

            // Each creator may have only one open listing. This is what lets cancel rely on
            // getCoinflipByPlayer returning the single listing.
            if (plugin.getCoinflipManager().getCoinflipByPlayer(player.getUniqueId()) != null) {
                player.sendMessage(Utils.getPrefix().append(Component.text("You already have an active coinflip! Cancel it first with /cf cancel.", NamedTextColor.RED)));
                return true;
            }

            // The balance is only checked here, not withdrawn. The listener checks it again and
            // withdraws when a side is clicked, because the balance can change while the menu is
            // open.
            if (!plugin.getEconomy().has(player, amount)) {
                player.sendMessage(Utils.getPrefix().append(Component.text("You don't have enough money.", NamedTextColor.RED)));
                return true;
            }

            CoinflipGUI.openSelection(plugin, player, amount);
            return true;
        }

        if (args[0].equalsIgnoreCase("about")) {
            player.sendMessage(Utils.color("\n&6&lNorvikCoinflip v" + plugin.getDescription().getVersion()));
            player.sendMessage(Utils.color("&eAuthor: &fNorvik\n"));
            return true;
        }

        // Any unrecognised first argument ends up at this help text.
        player.sendMessage(Utils.color("\n&6&l--- NorvikCoinflip Commands ---"));
        player.sendMessage(Utils.color("&e/cf &7- Opens the active coinflips menu."));
        player.sendMessage(Utils.color("&e/cf new <amount> &7- Creates a new coinflip."));
        player.sendMessage(Utils.color("&e/cf cancel &7- Cancels your active coinflip."));
        player.sendMessage(Utils.color("&e/cf about &7- Shows plugin information.\n"));

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Completion is a case-insensitive prefix match on the current token. For example, "CA"
        // becomes "ca" and suggests "cancel", and an empty token suggests all three subcommands.
        // After "new", the second token only offers the "<amount>" placeholder.
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            if ("new".startsWith(args[0].toLowerCase())) completions.add("new");
            if ("cancel".startsWith(args[0].toLowerCase())) completions.add("cancel");
            if ("about".startsWith(args[0].toLowerCase())) completions.add("about");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("new")) {
            if ("<amount>".startsWith(args[1].toLowerCase())) completions.add("<amount>");
        }
        return completions;
    }
}
