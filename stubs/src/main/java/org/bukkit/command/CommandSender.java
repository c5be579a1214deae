// Stand-in for Paper's org.bukkit.command.CommandSender: a player or the console, an Adventure audience.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    String getName();
}
