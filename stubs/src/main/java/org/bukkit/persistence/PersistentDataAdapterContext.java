// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
}
