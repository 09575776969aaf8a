// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.metadata;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Holds one value per key and owning plug-in; setting a key again from the same plug-in replaces
 * that plug-in's value.
 */
public interface Metadatable {

	void setMetadata(String metadataKey, MetadataValue newMetadataValue);

	/**
	 * @return The values of all plug-ins under the key, empty for none
	 */
	List<MetadataValue> getMetadata(String metadataKey);

	boolean hasMetadata(String metadataKey);

	void removeMetadata(String metadataKey, Plugin owningPlugin);
}
