// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

/**
 * A configuration held in memory only.
 */
public class MemoryConfiguration extends MemorySection implements Configuration {

	protected Configuration defaults;
	protected ConfigurationOptions options;

	public MemoryConfiguration() {
	}

	@Override
	public void setDefaults(Configuration defaults) {
		if(defaults == null)
			throw new IllegalArgumentException("Defaults may not be null");
		this.defaults = defaults;
	}

	@Override
	public Configuration getDefaults() {
		return defaults;
	}

	@Override
	public ConfigurationSection getParent() {
		return null;
	}

	@Override
	public ConfigurationOptions options() {
		if(options == null)
			options = new ConfigurationOptions(this);
		return options;
	}
}
