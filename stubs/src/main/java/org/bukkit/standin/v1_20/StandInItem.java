// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A dropped item. It ages one tick per tick and despawns at 6000 (firing ItemDespawnEvent; when
 * cancelled its age starts again). An item whose stack is empty disappears.
 */
public class StandInItem extends StandInEntity implements Item {

	static final int NEVER = 32767;
	private static final int LIFETIME = 6000;

	ItemStack stack;
	private int pickupDelay = 10;
	private int age;

	public StandInItem(Location location, ItemStack stack) {
		super(EntityType.DROPPED_ITEM, location);
		this.stack = stack.clone();
	}

	@Override
	void tick() {
		super.tick();
		if (stack.getType().isAir() || stack.getAmount() <= 0) {
			remove();
			return;
		}
		if (pickupDelay > 0 && pickupDelay != NEVER) {
			pickupDelay--;
		}
		if (++age >= LIFETIME) {
			ItemDespawnEvent event = new ItemDespawnEvent(this, getLocation());
			Bukkit.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				age = 0;
			} else {
				remove();
			}
		}
	}

	/** Whether the item may merge with another: alive, not kept from pickup for ever, not full. */
	boolean canMerge() {
		return !isDead() && pickupDelay != NEVER && age < LIFETIME && stack.getAmount() < stack.getMaxStackSize();
	}

	/** Takes the other item's stack into this one's; the other disappears. */
	void absorb(StandInItem other) {
		stack.setAmount(stack.getAmount() + other.stack.getAmount());
		pickupDelay = Math.max(pickupDelay, other.pickupDelay);
		age = Math.min(age, other.age);
		other.remove();
	}

	@Override
	public ItemStack getItemStack() {
		return stack.clone();
	}

	@Override
	public void setItemStack(ItemStack stack) {
		this.stack = stack.clone();
	}
}
