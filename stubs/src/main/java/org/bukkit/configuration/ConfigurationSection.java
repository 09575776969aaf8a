// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values by dotted path ("a.b.c" is key c of section b of section a). A missing value falls back
 * to the root's defaults.
 */
public interface ConfigurationSection {

	/**
	 * @param deep Also the keys of sub-sections, as dotted paths
	 * @return The keys, the defaults' keys first when the root copies defaults
	 */
	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	/**
	 * @return Whether the path has a value here or in the defaults
	 */
	boolean contains(String path);

	boolean contains(String path, boolean ignoreDefault);

	String getCurrentPath();

	String getName();

	Configuration getRoot();

	ConfigurationSection getParent();

	Object get(String path);

	Object get(String path, Object def);

	/**
	 * Creates the sections on the path as needed; null removes the value.
	 */
	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	int getInt(String path, int def);

	boolean getBoolean(String path);

	boolean getBoolean(String path, boolean def);

	double getDouble(String path);

	double getDouble(String path, double def);

	List<?> getList(String path);

	List<?> getList(String path, List<?> def);

	/**
	 * @return The strings (and numbers and booleans as strings) of the list, empty when there is none
	 */
	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);

	boolean isConfigurationSection(String path);

	ConfigurationSection getDefaultSection();
}
