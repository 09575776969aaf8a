// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.v1_20.StandInItemMeta;

/**
 * A type, an amount and a meta. Equal stacks have the same type and amount and similar metas; an
 * empty meta counts as no meta.
 */
public class ItemStack implements Cloneable {

	private Material type = Material.AIR;
	private int amount = 0;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		if(type == null)
			throw new IllegalArgumentException("Material cannot be null");
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack stack) {
		if(stack == null)
			throw new IllegalArgumentException("Cannot copy null stack");
		this.type = stack.getType();
		this.amount = stack.getAmount();
		if(stack.hasItemMeta())
			setItemMeta(stack.getItemMeta());
	}

	public Material getType() {
		return type;
	}

	/**
	 * Keeps the meta, except that an AIR stack has none.
	 */
	public void setType(Material type) {
		if(type == null)
			throw new IllegalArgumentException("Material cannot be null");
		this.type = type;
		if(type.isAir())
			meta = null;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * An amount of 0 or less makes the stack empty: an inventory slot holding it counts as empty.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	/**
	 * @return Whether the stack has a meta that is not empty
	 */
	public boolean hasItemMeta() {
		return !StandInItemMeta.isEmpty(meta);
	}

	/**
	 * @return A copy of the meta (a fresh one when there is none), or null for AIR
	 */
	public ItemMeta getItemMeta() {
		if(type.isAir())
			return null;
		return meta == null ? new StandInItemMeta() : meta.clone();
	}

	/**
	 * Stores a copy of the meta; null removes it.
	 *
	 * @return False for an AIR stack, which takes no meta
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		if(itemMeta == null) {
			meta = null;
			return true;
		}
		if(type.isAir())
			return false;
		meta = itemMeta.clone();
		return true;
	}

	/**
	 * Same type and similar meta; the amounts may differ.
	 */
	public boolean isSimilar(ItemStack stack) {
		if(stack == null)
			return false;
		if(stack == this)
			return true;
		return type == stack.getType() && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || meta.equals(stack.meta));
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof ItemStack))
			return false;
		ItemStack stack = (ItemStack) obj;
		return getAmount() == stack.getAmount() && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + type.name().hashCode();
		hash = hash * 31 + amount;
		hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
		return hash;
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack stack = (ItemStack) super.clone();
			if(meta != null)
				stack.meta = meta.clone();
			return stack;
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("ItemStack{").append(type.name()).append(" x ").append(amount);
		if(hasItemMeta())
			text.append(", ").append(meta);
		return text.append('}').toString();
	}
}
