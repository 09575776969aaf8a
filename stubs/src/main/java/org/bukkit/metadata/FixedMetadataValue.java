// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * A metadata value that never changes.
 */
public class FixedMetadataValue implements MetadataValue {

	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		if(owningPlugin == null)
			throw new IllegalArgumentException("Plugin cannot be null");
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public Object value() {
		return value;
	}

	@Override
	public int asInt() {
		if(value instanceof Number)
			return ((Number) value).intValue();
		try {
			return value == null ? 0 : Integer.parseInt(value.toString());
		} catch(NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public double asDouble() {
		if(value instanceof Number)
			return ((Number) value).doubleValue();
		try {
			return value == null ? 0 : Double.parseDouble(value.toString());
		} catch(NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public boolean asBoolean() {
		if(value instanceof Boolean)
			return (Boolean) value;
		if(value instanceof Number)
			return ((Number) value).intValue() != 0;
		if(value instanceof String)
			return Boolean.parseBoolean((String) value);
		return value != null;
	}

	@Override
	public String asString() {
		return value == null ? "" : value.toString();
	}

	@Override
	public Plugin getOwningPlugin() {
		return owningPlugin;
	}
}
