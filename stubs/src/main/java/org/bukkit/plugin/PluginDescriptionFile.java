// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What plugin.yml says about a plug-in: name, main class, version, description and commands.
 */
public final class PluginDescriptionFile {

	private final String name;
	private final String main;
	private final String version;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
		Map<?, ?> map;
		try {
			Object loaded = new Yaml().load(stream);
			if (!(loaded instanceof Map)) {
				throw new InvalidDescriptionException("plugin.yml is not a map");
			}
			map = (Map<?, ?>) loaded;
		} catch (RuntimeException ex) {
			throw new InvalidDescriptionException(ex, "plugin.yml cannot be read");
		}
		// Kept as written; Bukkit rejects characters outside letters, digits, space, _, . and -
		// and turns spaces into underscores.
		name = required(map, "name");
		main = required(map, "main");
		version = required(map, "version");
		// A non-map commands value is skipped here; Bukkit throws for the wrong type.
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
				Map<String, Object> properties = new LinkedHashMap<>();
				if (entry.getValue() instanceof Map) {
					for (Map.Entry<?, ?> property : ((Map<?, ?>) entry.getValue()).entrySet()) {
						properties.put(property.getKey().toString(), property.getValue());
					}
				}
				commands.put(entry.getKey().toString(), properties);
			}
		}
	}

	private static String required(Map<?, ?> map, String key) throws InvalidDescriptionException {
		Object value = map.get(key);
		if (value == null) {
			throw new InvalidDescriptionException(key + " is not defined");
		}
		return value.toString();
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	/**
	 * "name vversion", e.g. "Example v1.0".
	 */
	public String getFullName() {
		return name + " v" + version;
	}

	/**
	 * Each command's name with its properties (description, usage, aliases ...).
	 */
	public Map<String, Map<String, Object>> getCommands() {
		return Collections.unmodifiableMap(commands);
	}
}
