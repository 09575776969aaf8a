/*
 * Binds one ItemStack to one slot of a TUInterface and receives that menu's clicks on it.
 * TUInventory.onClick finds a component by comparing the clicked item to getLinkedStack with
 * equals, then calls one of the empty click hooks, which subclasses override. onUpdate is called
 * on a timer while the menu has viewers. Setting the interface through setTuface writes the stack
 * into its slot at once.
 */
package com.MT.triggersUtility.TUInterface;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TUIComponent {

    private ItemStack linkedStack;
    private TUInterface tuface;
    private int slot;
    /**
     * When true, a click on this component is cancelled even if the interface itself lets clicks
     * through; it can turn cancelling on but never off.
     */
    private boolean forceCancel = false;
    public TUIComponent(int slot, ItemStack linkedStack)
    {
        setLinkedStack(linkedStack);
        setSlot(slot);
    }

    public void onLeftClick(Player player)
    {

    }
    public void onShiftLeftClick(Player player)
    {

    }
    public void onRightClick(Player player)
    {

    }
    public void onShiftRightClick(Player player)
    {

    }
    public void onMiddleClick(Player player)
    {

    }
    public void onUpdate()
    {

    }

    public ItemStack getLinkedStack() {
        return linkedStack;
    }

    public void setLinkedStack(ItemStack linkedStack) {
        this.linkedStack = linkedStack;
    }

    public TUInterface getTuface() {
        return tuface;
    }

    public void setTuface(TUInterface tuface) {
        this.tuface = tuface;
        createItemStack();
    }

    /**
     * Writes nothing while no interface or inventory is set, and a null stack clears the slot to
     * air. setLinkedStack alone does not redraw, so call this after changing the stack.
     */
    public void createItemStack()
    {
        if(tuface != null && tuface.getInv() != null)
        {
            if(linkedStack != null)
            {
                tuface.getInv().setItem(slot, linkedStack);
            }
            else
            {
                tuface.getInv().setItem(slot, new ItemStack(Material.AIR));
            }
        }
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public boolean isForceCancel() {
        return forceCancel;
    }

    public void setForceCancel(boolean forceCancel) {
        this.forceCancel = forceCancel;
    }

    @Override
    public String toString() {
        return "TUIComponent [slot=" + slot + ",linkedStack=" + linkedStack + ", forceCancel=" + forceCancel + "]";
    }
}
