// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

/**
 * Both a {@link CommandExecutor} and a {@link TabCompleter}.
 */
public interface TabExecutor extends TabCompleter, CommandExecutor {
}
