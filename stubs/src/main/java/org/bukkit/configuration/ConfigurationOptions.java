// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

public class ConfigurationOptions {

	private boolean copyDefaults = false;

	protected ConfigurationOptions(Configuration configuration) {
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	/**
	 * When true, the defaults count as set values: getKeys and getValues include them and saving a
	 * file configuration writes them.
	 */
	public ConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
