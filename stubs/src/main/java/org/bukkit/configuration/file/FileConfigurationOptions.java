// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {

	protected FileConfigurationOptions(FileConfiguration configuration) {
		super(configuration);
	}

	@Override
	public FileConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}
}
