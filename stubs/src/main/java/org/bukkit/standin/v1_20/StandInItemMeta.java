// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * The meta of every item stack. Equal by name, lore, enchantments, flags, damage and persistent
 * data; a meta with none of these is empty, and an empty meta counts as no meta.
 */
public class StandInItemMeta implements ItemMeta, Damageable {

	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private int damage;
	private StandInPersistentDataContainer data = new StandInPersistentDataContainer();

	/**
	 * @return Whether the meta is null or holds nothing
	 */
	public static boolean isEmpty(ItemMeta meta) {
		if(meta == null)
			return true;
		StandInItemMeta m = (StandInItemMeta) meta;
		return m.displayName == null && m.lore == null && m.enchants.isEmpty() && m.flags.isEmpty() && m.damage == 0
				&& m.data.isEmpty();
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name == null || name.isEmpty() ? null : name;
	}

	@Override
	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		if(lore == null || lore.isEmpty()) {
			this.lore = null;
			return;
		}
		this.lore = new ArrayList<>(lore.size());
		for(String line : lore)
			this.lore.add(line == null ? "" : line);
	}

	@Override
	public boolean hasEnchant(Enchantment ench) {
		return enchants.containsKey(ench);
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(enchants));
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if(ench == null)
			throw new IllegalArgumentException("Enchantment cannot be null");
		if(ignoreLevelRestriction || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
			Integer old = enchants.put(ench, level);
			return old == null || old != level;
		}
		return false;
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		Collections.addAll(flags, itemFlags);
	}

	@Override
	public Set<ItemFlag> getItemFlags() {
		return EnumSet.copyOf(flags);
	}

	@Override
	public boolean hasDamage() {
		return damage > 0;
	}

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public PersistentDataContainer getPersistentDataContainer() {
		return data;
	}

	@Override
	public StandInItemMeta clone() {
		try {
			StandInItemMeta clone = (StandInItemMeta) super.clone();
			clone.lore = lore == null ? null : new ArrayList<>(lore);
			clone.enchants = new LinkedHashMap<>(enchants);
			clone.flags = EnumSet.copyOf(flags);
			clone.data = new StandInPersistentDataContainer(data);
			return clone;
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof StandInItemMeta))
			return false;
		StandInItemMeta other = (StandInItemMeta) obj;
		// Compares only these six fields. The real item meta also compares fields such as
		// unbreakable, repair cost and custom model data, and this class holds none of them.
		return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
				&& enchants.equals(other.enchants) && flags.equals(other.flags) && damage == other.damage
				&& data.equals(other.data);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, flags, damage, data);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("UNSPECIFIC_META:{meta-type=UNSPECIFIC");
		if(displayName != null)
			text.append(", display-name=").append(displayName);
		if(lore != null)
			text.append(", lore=").append(lore);
		if(!enchants.isEmpty())
			text.append(", enchants=").append(enchants);
		if(!flags.isEmpty())
			text.append(", ItemFlags=").append(flags);
		if(damage != 0)
			text.append(", Damage=").append(damage);
		if(!data.isEmpty())
			text.append(", PublicBukkitValues=").append(data);
		return text.append("}").toString();
	}
}
