// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

	Plugin getOwningPlugin();
}
