package com.custom.coinflip;

import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Message and amount helpers shared by the command, the menus and the listener.
 */
public class Utils {

    private static final Component PREFIX = Component.text("[Coinflip] ", NamedTextColor.GOLD);

    /** Every plug-in message starts with this and appends to it. */
    public static Component getPrefix() {
        return PREFIX;
    }

    /** Turns text with &-colour codes into a component. */
    public static Component color(String text) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    /** The amount as shown after "$", with two decimals. */
    public static String formatAmount(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** Throws NumberFormatException for text that is not a number. */
    public static double parseAmount(String text) {
        return Double.parseDouble(text);
    }
}
