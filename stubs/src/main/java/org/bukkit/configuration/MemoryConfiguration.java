// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

import java.util.Map;

/**
 * A configuration held in memory only.
 */
public class MemoryConfiguration extends MemorySection implements Configuration {

	protected Configuration defaults;
	protected ConfigurationOptions options;

	public MemoryConfiguration() {
	}

	public MemoryConfiguration(Configuration defaults) {
		this.defaults = defaults;
	}

	@Override
	public void addDefault(String path, Object value) {
		if(defaults == null)
			defaults = new MemoryConfiguration();
		defaults.set(path, value);
	}

	@Override
	public void addDefaults(Map<String, Object> defaults) {
		for(Map.Entry<String, Object> entry : defaults.entrySet())
			addDefault(entry.getKey(), entry.getValue());
	}

	@Override
	public void addDefaults(Configuration defaults) {
		for(String key : defaults.getKeys(true)) {
			if(!defaults.isConfigurationSection(key))
				addDefault(key, defaults.get(key));
		}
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
