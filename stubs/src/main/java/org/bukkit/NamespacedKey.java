// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;

/**
 * A "namespace:key" name. Both parts are checked as in Minecraft: the namespace may hold
 * [a-z0-9._-], the key [a-z0-9/._-].
 */
public final class NamespacedKey {

	public static final String MINECRAFT = "minecraft";

	private static final Pattern VALID_NAMESPACE = Pattern.compile("[a-z0-9._-]+");
	private static final Pattern VALID_KEY = Pattern.compile("[a-z0-9/._-]+");

	private final String namespace;
	private final String key;

	public NamespacedKey(String namespace, String key) {
		if(namespace == null || !VALID_NAMESPACE.matcher(namespace).matches())
			throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
		// Unlike Bukkit, which also limits the length of the whole key, this stub checks no
		// length.
		if(key == null || !VALID_KEY.matcher(key).matches())
			throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
		this.namespace = namespace;
		this.key = key;
	}

	/**
	 * The namespace is the plug-in's name and the key the given key, both lower-cased.
	 */
	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(Locale.ROOT), key == null ? null : key.toLowerCase(Locale.ROOT));
	}

	public static NamespacedKey minecraft(String key) {
		return new NamespacedKey(MINECRAFT, key);
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof NamespacedKey))
			return false;
		NamespacedKey other = (NamespacedKey) obj;
		return namespace.equals(other.namespace) && key.equals(other.key);
	}

	@Override
	public int hashCode() {
		int hash = 5;
		hash = 47 * hash + namespace.hashCode();
		hash = 47 * hash + key.hashCode();
		return hash;
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
