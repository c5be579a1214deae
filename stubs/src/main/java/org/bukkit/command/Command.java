// Stand-in for Paper's org.bukkit.command.Command: a command that the server dispatches.
package org.bukkit.command;

public abstract class Command {
}
