// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

import java.util.Map;

/**
 * The root section, with the defaults it falls back to.
 */
public interface Configuration extends ConfigurationSection {

	@Override
	void addDefault(String path, Object value);

	void addDefaults(Map<String, Object> defaults);

	void addDefaults(Configuration defaults);

	void setDefaults(Configuration defaults);

	Configuration getDefaults();

	ConfigurationOptions options();
}
