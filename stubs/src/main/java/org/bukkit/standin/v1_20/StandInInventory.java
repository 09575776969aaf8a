// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Slots holding live stacks: getItem gives the stack in the slot itself, so changing its amount
 * changes the inventory; a stack of amount 0 or of AIR counts as empty and is cleared when read.
 * Storing (setItem, setContents, addItem) keeps copies, as the server does.
 */
public class StandInInventory implements Inventory {

	private final InventoryHolder holder;
	private final InventoryType type;
	private final String title;
	private final ItemStack[] items;
	private final List<HumanEntity> viewers = new ArrayList<>();
	private int maxStackSize = 64;

	/**
	 * @param holder The holder, or null
	 * @param title The title a view of it shows; null gives the type's default title
	 */
	public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
		this.holder = holder;
		this.type = type;
		this.title = title != null ? title : type.getDefaultTitle();
		this.items = new ItemStack[size];
	}

	/**
	 * Bukkit's Inventory has no getTitle; on the real server a title belongs only to an
	 * InventoryView.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return How many slots, from 0, the searching members look at
	 */
	protected int getStorageSize() {
		return items.length;
	}

	private static boolean isEmpty(ItemStack stack) {
		return stack == null || stack.getType().isAir() || stack.getAmount() <= 0;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public int getMaxStackSize() {
		return maxStackSize;
	}

	@Override
	public ItemStack getItem(int index) {
		if(isEmpty(items[index]))
			items[index] = null;
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = isEmpty(item) ? null : item.clone();
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for(int i = 0; i < stacks.length; i++) {
			ItemStack item = stacks[i];
			if(item == null)
				throw new IllegalArgumentException("ItemStack cannot be null");
			while(true) {
				int partial = firstPartial(item);
				if(partial == -1) {
					int free = firstEmpty();
					if(free == -1) {
						leftover.put(i, item);
						break;
					}
					int max = Math.min(getMaxStackSize(), item.getMaxStackSize());
					if(item.getAmount() <= max) {
						setItem(free, item);
						break;
					}
					ItemStack stack = item.clone();
					stack.setAmount(max);
					setItem(free, stack);
					item.setAmount(item.getAmount() - max);
				} else {
					ItemStack partialItem = getItem(partial);
					int amount = item.getAmount();
					int partialAmount = partialItem.getAmount();
					int maxAmount = partialItem.getMaxStackSize();
					if(amount + partialAmount <= maxAmount) {
						partialItem.setAmount(amount + partialAmount);
						break;
					}
					partialItem.setAmount(maxAmount);
					item.setAmount(amount - maxAmount + partialAmount);
				}
			}
		}
		return leftover;
	}

	private int firstPartial(ItemStack item) {
		for(int i = 0; i < getStorageSize(); i++) {
			ItemStack stack = getItem(i);
			if(stack != null && stack.getAmount() < stack.getMaxStackSize() && stack.isSimilar(item))
				return i;
		}
		return -1;
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[items.length];
		for(int i = 0; i < items.length; i++)
			contents[i] = getItem(i);
		return contents;
	}

	@Override
	public void setContents(ItemStack[] stacks) {
		if(stacks.length > items.length)
			throw new IllegalArgumentException("Invalid inventory size (" + stacks.length + "); expected " + items.length + " or less");
		for(int i = 0; i < items.length; i++)
			setItem(i, i < stacks.length ? stacks[i] : null);
	}

	@Override
	public ItemStack[] getStorageContents() {
		ItemStack[] contents = new ItemStack[getStorageSize()];
		for(int i = 0; i < contents.length; i++)
			contents[i] = getItem(i);
		return contents;
	}

	@Override
	public boolean containsAtLeast(ItemStack item, int amount) {
		if(item == null)
			return false;
		if(amount <= 0)
			return true;
		int found = 0;
		for(ItemStack stack : getStorageContents()) {
			if(item.isSimilar(stack))
				found += stack.getAmount();
		}
		return found >= amount;
	}

	@Override
	public HashMap<Integer, ItemStack> all(Material material) {
		HashMap<Integer, ItemStack> slots = new HashMap<>();
		ItemStack[] contents = getStorageContents();
		for(int i = 0; i < contents.length; i++) {
			if(contents[i] != null && contents[i].getType() == material)
				slots.put(i, contents[i]);
		}
		return slots;
	}

	@Override
	public int firstEmpty() {
		for(int i = 0; i < getStorageSize(); i++) {
			if(getItem(i) == null)
				return i;
		}
		return -1;
	}

	@Override
	public void remove(ItemStack item) {
		for(int i = 0; i < getStorageSize(); i++) {
			ItemStack stack = getItem(i);
			if(stack != null && stack.equals(item))
				clear(i);
		}
	}

	@Override
	public void clear(int index) {
		items[index] = null;
	}

	@Override
	public void clear() {
		for(int i = 0; i < items.length; i++)
			items[i] = null;
	}

	@Override
	public List<HumanEntity> getViewers() {
		return viewers;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public ListIterator<ItemStack> iterator() {
		return new SlotIterator(0);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{type=" + type + ", title=" + title + ", size=" + items.length + "}";
	}

	/**
	 * Walks the slots; set() writes the slot last returned.
	 */
	private class SlotIterator implements ListIterator<ItemStack> {

		private int nextIndex;
		private int lastIndex = -1;

		SlotIterator(int index) {
			nextIndex = index;
		}

		@Override
		public boolean hasNext() {
			return nextIndex < getSize();
		}

		@Override
		public ItemStack next() {
			if(!hasNext())
				throw new NoSuchElementException();
			lastIndex = nextIndex++;
			return getItem(lastIndex);
		}

		@Override
		public boolean hasPrevious() {
			return nextIndex > 0;
		}

		@Override
		public ItemStack previous() {
			if(!hasPrevious())
				throw new NoSuchElementException();
			lastIndex = --nextIndex;
			return getItem(lastIndex);
		}

		@Override
		public int nextIndex() {
			return nextIndex;
		}

		@Override
		public int previousIndex() {
			return nextIndex - 1;
		}

		@Override
		public void set(ItemStack item) {
			if(lastIndex == -1)
				throw new IllegalStateException("No current item!");
			setItem(lastIndex, item);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Can't change the size of an inventory!");
		}

		@Override
		public void add(ItemStack item) {
			throw new UnsupportedOperationException("Can't change the size of an inventory!");
		}
	}
}
