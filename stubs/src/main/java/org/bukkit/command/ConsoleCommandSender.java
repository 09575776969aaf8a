// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

/**
 * The server console; what it is sent is logged.
 */
public interface ConsoleCommandSender extends CommandSender {
}
