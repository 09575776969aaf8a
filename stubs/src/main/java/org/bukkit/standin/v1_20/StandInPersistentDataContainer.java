// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Keeps the primitive values by key. Equal by contents.
 */
public class StandInPersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext {

	private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

	public StandInPersistentDataContainer() {
	}

	/**
	 * A copy of the other container's values.
	 */
	public StandInPersistentDataContainer(StandInPersistentDataContainer other) {
		values.putAll(other.values);
	}

	@Override
	public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
		if(key == null || type == null || value == null)
			throw new IllegalArgumentException("The key, type and value cannot be null");
		values.put(key, type.toPrimitive(value, this));
	}

	@Override
	public boolean has(NamespacedKey key) {
		return values.containsKey(key);
	}

	@Override
	public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
		// Neither key nor type is checked for null here, so a null key gives null, where the real
		// container's get throws IllegalArgumentException.
		Object value = values.get(key);
		if(value == null)
			return null;
		if(!type.getPrimitiveType().isInstance(value))
			throw new IllegalArgumentException("The value under " + key + " is a " + value.getClass().getSimpleName() + ", not a " + type.getPrimitiveType().getSimpleName());
		return type.fromPrimitive(type.getPrimitiveType().cast(value), this);
	}

	@Override
	public boolean isEmpty() {
		return values.isEmpty();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StandInPersistentDataContainer && ((StandInPersistentDataContainer) obj).values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
