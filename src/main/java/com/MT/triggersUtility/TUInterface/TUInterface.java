package com.MT.triggersUtility.TUInterface;

import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * A menu of TUIComponents over an inventory created through TUInventory with "Interface" in its
 * data, so TUInventory cancels its clicks and hands them to the components.
 */
public class TUInterface implements Listener {

	private Inventory inv;
	private ArrayList<TUIComponent> components = new ArrayList<TUIComponent>();
	private boolean cancelClick = true;
	/**
	 * Slots whose clicks are let through again after TUInventory cancelled them.
	 */
	private ArrayList<Integer> exemptCancelSlots = new ArrayList<Integer>();
	private boolean listening = false;
	private ArrayList<String> tags = new ArrayList<String>();

	public TUInterface(String name, int rows) {
		// The "Interface" data makes TUInventory cancel clicks in this inventory and hand them to
		// the components instead of firing TUClickEvent.
		inv = TUInventory.createInventory(name, rows, "Interface");
		// TUInventory finds the interface by this inventory object, so the inventory must stay the
		// one created here.
		TUInventory.storedInterfaces.put(inv, this);
	}

	/**
	 * Attaching the component draws its stack in its slot.
	 */
	public void addComponent(TUIComponent comp) {
		components.add(comp);
		comp.setTuface(this);
	}

	/**
	 * @return The first component added at the slot, or null. Components added later at the same
	 * slot only draw over it.
	 */
	public TUIComponent getComponent(int slot) {
		for(TUIComponent comp : components) {
			if(comp.getSlot() == slot)
				return comp;
		}
		return null;
	}

	public ArrayList<TUIComponent> getComponents() {
		// A copy: adding to it attaches nothing and draws nothing, so use addComponent.
		return new ArrayList<TUIComponent>(components);
	}

	public Inventory getInv() {
		return inv;
	}

	public void openInterface(Player player) {
		// TUInventory forgets interfaces nobody views, so opening one again registers it again.
		TUInventory.storedInterfaces.put(inv, this);
		player.openInventory(inv);
	}

	public boolean isCancelClick() {
		return cancelClick;
	}

	public void setExemptCancelSlots(ArrayList<Integer> slots) {
		// The caller's list is kept as given, not copied, so changes the caller makes to it later
		// take effect here.
		exemptCancelSlots = slots;
		// The listener is registered once and only when a slot is exempt. A later empty list
		// leaves it registered, matching no slot.
		if(!listening && !slots.isEmpty()) {
			Bukkit.getPluginManager().registerEvents(this, MineMain.getPlugin());
			listening = true;
		}
	}

	/**
	 * Runs after TUInventory's click handler and lets clicks in the exempt slots through.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onClick(InventoryClickEvent event) {
		// Compared by identity, so only clicks in this interface's own inventory count, not the
		// player's inventory below it. getSlot is the slot within that inventory.
		if(event.getClickedInventory() == inv && exemptCancelSlots.contains(event.getSlot()))
			event.setCancelled(false);
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	/**
	 * @return The first tag starting with the prefix, or null.
	 */
	public String getTag(String prefix) {
		for(String tag : tags) {
			if(tag.startsWith(prefix))
				return tag;
		}
		return null;
	}
}
