// Bukkit API stand-in: a command that a sender types.
package org.bukkit.command;

public abstract class Command {
}
