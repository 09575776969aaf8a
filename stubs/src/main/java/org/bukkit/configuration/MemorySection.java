// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section kept in a map of its own keys; sub-sections are MemorySections in that map.
 */
public class MemorySection implements ConfigurationSection {

	/**
	 * The separator is fixed here, whereas Bukkit reads it from the root's
	 * options().pathSeparator(), which a plug-in can change.
	 */
	private static final char SEPARATOR = '.';

	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final Configuration root;
	private final ConfigurationSection parent;
	private final String path;
	private final String fullPath;

	/**
	 * The root section; only a Configuration may be one.
	 */
	protected MemorySection() {
		if(!(this instanceof Configuration))
			throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
		this.path = "";
		this.fullPath = "";
		this.parent = null;
		this.root = (Configuration) this;
	}

	protected MemorySection(ConfigurationSection parent, String path) {
		this.path = path;
		this.parent = parent;
		this.root = parent.getRoot();
		this.fullPath = createPath(parent, path);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> result = new LinkedHashSet<>();
		if(root.options().copyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if(defaults != null)
				result.addAll(defaults.getKeys(deep));
		}
		mapChildrenKeys(result, this, deep);
		return result;
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> result = new LinkedHashMap<>();
		if(root.options().copyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if(defaults != null)
				result.putAll(defaults.getValues(deep));
		}
		mapChildrenValues(result, this, deep);
		return result;
	}

	private void mapChildrenKeys(Set<String> output, MemorySection section, boolean deep) {
		for(Map.Entry<String, Object> entry : section.map.entrySet()) {
			output.add(createPath(section, entry.getKey(), this));
			if(deep && entry.getValue() instanceof MemorySection)
				mapChildrenKeys(output, (MemorySection) entry.getValue(), deep);
		}
	}

	private void mapChildrenValues(Map<String, Object> output, MemorySection section, boolean deep) {
		for(Map.Entry<String, Object> entry : section.map.entrySet()) {
			output.put(createPath(section, entry.getKey(), this), entry.getValue());
			if(deep && entry.getValue() instanceof MemorySection)
				mapChildrenValues(output, (MemorySection) entry.getValue(), deep);
		}
	}

	@Override
	public boolean contains(String path) {
		return contains(path, false);
	}

	@Override
	public boolean contains(String path, boolean ignoreDefault) {
		return (ignoreDefault ? get(path, null) : get(path)) != null;
	}

	@Override
	public String getCurrentPath() {
		return fullPath;
	}

	@Override
	public String getName() {
		return path;
	}

	@Override
	public Configuration getRoot() {
		return root;
	}

	@Override
	public ConfigurationSection getParent() {
		return parent;
	}

	@Override
	public ConfigurationSection getDefaultSection() {
		Configuration defaults = root.getDefaults();
		if(defaults != null && defaults.isConfigurationSection(getCurrentPath()))
			return defaults.getConfigurationSection(getCurrentPath());
		return null;
	}

	@Override
	public void set(String path, Object value) {
		if(path == null || path.isEmpty())
			throw new IllegalArgumentException("Cannot set to an empty path");
		int i1 = -1;
		int i2;
		ConfigurationSection section = this;
		while((i1 = path.indexOf(SEPARATOR, i2 = i1 + 1)) != -1) {
			String node = path.substring(i2, i1);
			ConfigurationSection subSection = section.getConfigurationSection(node);
			if(subSection == null) {
				if(value == null)
					return;
				section = section.createSection(node);
			} else {
				section = subSection;
			}
		}
		String key = path.substring(i2);
		if(section == this) {
			if(value == null)
				map.remove(key);
			else
				map.put(key, value);
		} else {
			section.set(key, value);
		}
	}

	@Override
	public Object get(String path) {
		return get(path, getDefault(path));
	}

	@Override
	public Object get(String path, Object def) {
		if(path == null)
			throw new IllegalArgumentException("Path cannot be null");
		if(path.isEmpty())
			return this;
		int i1 = -1;
		int i2;
		ConfigurationSection section = this;
		while((i1 = path.indexOf(SEPARATOR, i2 = i1 + 1)) != -1) {
			String currentPath = path.substring(i2, i1);
			if(!section.contains(currentPath, true))
				return def;
			section = section.getConfigurationSection(currentPath);
			if(section == null)
				return def;
		}
		String key = path.substring(i2);
		if(section == this) {
			Object result = map.get(key);
			return result == null ? def : result;
		}
		return section.get(key, def);
	}

	@Override
	public ConfigurationSection createSection(String path) {
		if(path == null || path.isEmpty())
			throw new IllegalArgumentException("Cannot create section at empty path");
		int i1 = -1;
		int i2;
		ConfigurationSection section = this;
		while((i1 = path.indexOf(SEPARATOR, i2 = i1 + 1)) != -1) {
			String node = path.substring(i2, i1);
			ConfigurationSection subSection = section.getConfigurationSection(node);
			section = subSection == null ? section.createSection(node) : subSection;
		}
		String key = path.substring(i2);
		if(section == this) {
			ConfigurationSection result = new MemorySection(this, key);
			map.put(key, result);
			return result;
		}
		return section.createSection(key);
	}

	@Override
	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def != null ? def.toString() : null);
	}

	@Override
	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	@Override
	public int getInt(String path) {
		Object def = getDefault(path);
		return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
	}

	@Override
	public int getInt(String path, int def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).intValue() : def;
	}

	@Override
	public boolean getBoolean(String path) {
		Object def = getDefault(path);
		return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		Object val = get(path, def);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	@Override
	public double getDouble(String path) {
		Object def = getDefault(path);
		return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
	}

	@Override
	public double getDouble(String path, double def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).doubleValue() : def;
	}

	@Override
	public List<?> getList(String path) {
		Object def = getDefault(path);
		return getList(path, def instanceof List ? (List<?>) def : null);
	}

	@Override
	public List<?> getList(String path, List<?> def) {
		Object val = get(path, def);
		return val instanceof List ? (List<?>) val : def;
	}

	@Override
	public List<String> getStringList(String path) {
		List<?> list = getList(path);
		List<String> result = new ArrayList<>();
		if(list == null)
			return result;
		for(Object object : list) {
			if(object instanceof String || object instanceof Number || object instanceof Boolean || object instanceof Character)
				result.add(String.valueOf(object));
		}
		return result;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path, null);
		if(val != null)
			return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
		val = get(path, getDefault(path));
		return val instanceof ConfigurationSection ? createSection(path) : null;
	}

	@Override
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	protected Object getDefault(String path) {
		Configuration defaults = root.getDefaults();
		return defaults == null ? null : defaults.get(createPath(this, path));
	}

	/**
	 * @return The dotted path of the key in the section, from the root
	 */
	public static String createPath(ConfigurationSection section, String key) {
		// A null section yields just the key in this stub, whereas Bukkit rejects a null section
		// with an IllegalArgumentException.
		return createPath(section, key, section == null ? null : section.getRoot());
	}

	/**
	 * @return The dotted path of the key in the section, relative to the section relativeTo
	 */
	public static String createPath(ConfigurationSection section, String key, ConfigurationSection relativeTo) {
		StringBuilder builder = new StringBuilder();
		for(ConfigurationSection parent = section; parent != null && parent != relativeTo; parent = parent.getParent()) {
			if(builder.length() > 0)
				builder.insert(0, SEPARATOR);
			builder.insert(0, parent.getName());
		}
		if(key != null && !key.isEmpty()) {
			if(builder.length() > 0)
				builder.append(SEPARATOR);
			builder.append(key);
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='" + root.getClass().getSimpleName() + "']";
	}
}
