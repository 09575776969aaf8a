// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * A metadata value that never changes.
 */
public class FixedMetadataValue implements MetadataValue {

	private final Plugin owningPlugin;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		if(owningPlugin == null)
			throw new IllegalArgumentException("Plugin cannot be null");
		// The value is dropped here, unlike Bukkit, which keeps it for value().
		this.owningPlugin = owningPlugin;
	}

	@Override
	public Plugin getOwningPlugin() {
		return owningPlugin;
	}
}
