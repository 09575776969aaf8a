// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Holds one value per key and owning plug-in; setting a key again from the same plug-in replaces
 * that plug-in's value.
 */
public interface Metadatable {

	void setMetadata(String metadataKey, MetadataValue newMetadataValue);

	boolean hasMetadata(String metadataKey);

	void removeMetadata(String metadataKey, Plugin owningPlugin);
}
