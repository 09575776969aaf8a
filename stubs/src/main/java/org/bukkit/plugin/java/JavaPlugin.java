// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

/**
 * The base class of a plug-in's main class. The server creates it with the no-argument constructor
 * and then calls {@link #init}.
 */
public abstract class JavaPlugin implements Plugin {

	private boolean isEnabled = false;
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private File configFile;
	private FileConfiguration newConfig;
	private Logger logger;

	/**
	 * Empty here, unlike Bukkit's constructor, which throws IllegalStateException unless the class
	 * was loaded by its plug-in class loader, and then has that loader initialize the plug-in.
	 */
	public JavaPlugin() {
	}

	/**
	 * Stand-in: the server calls this right after creating the plug-in (the real server does it
	 * through its plug-in class loader).
	 *
	 * @param file the plug-in's jar or classes folder
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
		// The classLoader argument is ignored in this stub, while Bukkit's JavaPlugin keeps it and
		// returns it from getClassLoader().
		if (this.server != null) {
			throw new IllegalStateException("Plugin already initialized!");
		}
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.configFile = new File(dataFolder, "config.yml");
		this.logger = new PluginLogger(this);
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public final boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * Runs onEnable() or onDisable() when the state changes. (Protected in the real API; public here
	 * so the stand-in server, in another package, can call it.)
	 */
	public final void setEnabled(boolean enabled) {
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (isEnabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	@Override
	public FileConfiguration getConfig() {
		if (newConfig == null) {
			reloadConfig();
		}
		return newConfig;
	}

	@Override
	public void reloadConfig() {
		newConfig = YamlConfiguration.loadConfiguration(configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults == null) {
			return;
		}
		newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
	}

	@Override
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save config to " + configFile, ex);
		}
	}

	@Override
	public void saveResource(String resourcePath, boolean replace) {
		if (resourcePath == null || resourcePath.equals("")) {
			throw new IllegalArgumentException("ResourcePath cannot be null or empty");
		}
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
		}
		File outFile = new File(dataFolder, resourcePath);
		outFile.getParentFile().mkdirs();
		try {
			if (!outFile.exists() || replace) {
				Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
			}
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
		}
	}

	/**
	 * Read from the plug-in's own jar or classes folder.
	 */
	@Override
	public InputStream getResource(String filename) {
		// A null filename is not checked here, unlike Bukkit, which throws
		// IllegalArgumentException for it. This stub also reads the whole resource into memory
		// from the jar or folder, while Bukkit streams it through the plug-in's class loader.
		try {
			if (file.isDirectory()) {
				File resource = new File(file, filename);
				return resource.isFile() ? new ByteArrayInputStream(Files.readAllBytes(resource.toPath())) : null;
			}
			try (JarFile jar = new JarFile(file)) {
				JarEntry entry = jar.getJarEntry(filename);
				if (entry == null) {
					return null;
				}
				try (InputStream in = jar.getInputStream(entry)) {
					return new ByteArrayInputStream(in.readAllBytes());
				}
			}
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * A command of this plug-in's plugin.yml, or null.
	 */
	public PluginCommand getCommand(String name) {
		String alias = name.toLowerCase(Locale.ENGLISH);
		PluginCommand command = getServer().getPluginCommand(alias);
		if (command == null || command.getPlugin() != this) {
			command = getServer().getPluginCommand(description.getName().toLowerCase(Locale.ENGLISH) + ":" + alias);
		}
		if (command != null && command.getPlugin() == this) {
			return command;
		}
		return null;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		return null;
	}

	/**
	 * Plug-ins are equal by name.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Plugin)) {
			return false;
		}
		return getName().equals(((Plugin) obj).getName());
	}

	@Override
	public final int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
