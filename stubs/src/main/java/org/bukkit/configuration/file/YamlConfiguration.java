// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration in YAML, read and written by SnakeYAML: sections become nested mappings.
 */
public class YamlConfiguration extends FileConfiguration {

	private static final String BLANK_CONFIG = "{}\n";

	private final Yaml yaml;

	public YamlConfiguration() {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// The indent is fixed at 2, whereas Bukkit takes it from options().indent().
		dumperOptions.setIndent(2);
		LoaderOptions loaderOptions = new LoaderOptions();
		loaderOptions.setMaxAliasesForCollections(Integer.MAX_VALUE);
		loaderOptions.setCodePointLimit(Integer.MAX_VALUE);
		// Bukkit uses its own YamlConstructor and YamlRepresenter, which turn
		// ConfigurationSerializable objects to and from maps; this stub's SafeConstructor and
		// plain Representer do not.
		yaml = new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions, loaderOptions);
	}

	@Override
	public String saveToString() {
		String dump = yaml.dump(toMap(this));
		return dump.equals(BLANK_CONFIG) ? "" : dump;
	}

	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> result = new LinkedHashMap<>();
		for(Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
			Object value = entry.getValue();
			result.put(entry.getKey(), value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value);
		}
		return result;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		if(contents == null)
			throw new IllegalArgumentException("Contents cannot be null");
		Object input;
		try {
			input = yaml.load(contents);
		} catch(YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if(input != null && !(input instanceof Map))
			throw new InvalidConfigurationException("Top level is not a Map.");
		// Comments and any header in the text are dropped here, whereas Bukkit can keep them
		// through its options.
		map.clear();
		if(input != null)
			convertMapsToSections((Map<?, ?>) input, this);
	}

	private static void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
		for(Map.Entry<?, ?> entry : input.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if(entry.getValue() instanceof Map)
				convertMapsToSections((Map<?, ?>) entry.getValue(), section.createSection(key));
			else
				section.set(key, entry.getValue());
		}
	}

	/**
	 * @return The file's configuration; empty when the file is missing or unreadable (logged)
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch(FileNotFoundException ex) {
		} catch(IOException | InvalidConfigurationException ex) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, ex);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch(IOException | InvalidConfigurationException ex) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from stream", ex);
		}
		return config;
	}
}
