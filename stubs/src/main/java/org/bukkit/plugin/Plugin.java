// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A plug-in loaded by the server.
 */
public interface Plugin extends TabExecutor {

	/**
	 * The folder plugins/&lt;name&gt;/ of the server folder.
	 */
	File getDataFolder();

	PluginDescriptionFile getDescription();

	/**
	 * config.yml of the data folder, with the config.yml bundled in the plug-in as defaults.
	 */
	FileConfiguration getConfig();

	/**
	 * A file bundled in the plug-in's jar (or classes folder), or null.
	 */
	InputStream getResource(String filename);

	void saveConfig();

	void saveResource(String resourcePath, boolean replace);

	void reloadConfig();

	Server getServer();

	boolean isEnabled();

	void onDisable();

	void onLoad();

	void onEnable();

	Logger getLogger();

	String getName();
}
