// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.persistence;

import java.util.Set;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {

	<T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

	/**
	 * @return Whether a value is stored under the key with the type's primitive type
	 */
	<T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type);

	boolean has(NamespacedKey key);

	/**
	 * @return The value, or null when none is stored
	 * @throws IllegalArgumentException when the stored value has another primitive type
	 */
	<T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

	<T, Z> Z getOrDefault(NamespacedKey key, PersistentDataType<T, Z> type, Z defaultValue);

	Set<NamespacedKey> getKeys();

	void remove(NamespacedKey key);

	boolean isEmpty();

	PersistentDataAdapterContext getAdapterContext();
}
