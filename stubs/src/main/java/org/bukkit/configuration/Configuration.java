// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

/**
 * The root section, with the defaults it falls back to.
 */
public interface Configuration extends ConfigurationSection {

	void setDefaults(Configuration defaults);

	Configuration getDefaults();

	ConfigurationOptions options();
}
