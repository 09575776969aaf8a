// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {

	<T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

	boolean has(NamespacedKey key);

	/**
	 * @return The value, or null when none is stored
	 * @throws IllegalArgumentException when the stored value has another primitive type
	 */
	<T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

	boolean isEmpty();
}
