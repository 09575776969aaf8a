/*
 * Tracks menus made through createInventory and routes Bukkit inventory events for them. Each
 * tracked inventory carries a data string. When that string contains "Interface", drags and
 * shift-clicks into the menu are cancelled, and clicks go to the TUInterface registered for it in
 * storedInterfaces, whose components and scrolling handlers get called. Other tracked inventories
 * produce a TUClickEvent instead. A timer handler drops interfaces nobody views and runs onUpdate
 * on the components of the rest. The class must be registered as a listener for any of this to
 * happen.
 */
package com.MT.triggersUtility.TUInterface;

import com.MT.triggersUtility.Events.ServerTimeUpdate;
import com.MT.triggersUtility.Events.TUClickEvent;
import com.MT.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TUInventory implements Listener {

    /**
     * A data string containing "Interface" marks an inventory whose drags and shift-clicks are
     * blocked and whose clicks go to a TUInterface. An entry goes once nothing else holds its
     * inventory, so menus that are kept (devices, interfaces) stay tracked when opened again.
     */
    private static WeakHashMap<Inventory, String> storedInventory = new WeakHashMap<>();

    /**
     * Maps a menu's inventory to its TUInterface; onClick reads it for every click in an
     * "Interface" inventory, and onSecond removes entries that have no viewers.
     */
    public static HashMap<Inventory, TUInterface> storedInterfaces = new HashMap<>();

    public static Inventory createInventory(InventoryType type, String name, String data)
    {
        Inventory inv = Bukkit.createInventory(null, type, name);
        storedInventory.put(inv,data);
        return inv;
    }
    /**
     * The size is 9 × rows, so rows 1 to 6 give chest menus of 9 to 54 slots.
     */
    public static Inventory createInventory(String name, int rows, String data)
    {
        Inventory inv = Bukkit.createInventory(null, 9*rows, name);
        storedInventory.put(inv,data);
        return inv;
    }
    @EventHandler
    public void onSecond(ServerTimeUpdate event)
    {
        // The work runs only on times for which TUMaths.isMultipleOf(time, 3) holds, not on every
        // update.
        if(TUMaths.isMultipleOf(event.getTime(),3))
        {
            // Loops over a copy of the keys so that removing an entry inside the loop does not
            // break the iteration.
            for(Inventory inv : new ArrayList<Inventory>(storedInterfaces.keySet())) {
                TUInterface face = storedInterfaces.get(inv);
                // An interface with no viewers is dropped, so its components stop getting
                // onUpdate.
                if (face.getInv().getViewers().size() <= 0) {
                    storedInterfaces.remove(face.getInv());
                } else {
                    for (TUIComponent comp : face.getComponents()) {
                        comp.onUpdate();
                    }
                }
            }
        }
    }

    public static ArrayList<TUInterface> getInterfaces()
    {
        return new ArrayList<>(storedInterfaces.values());
    }
    @EventHandler
    public void onDrag(InventoryDragEvent event)
    {
        if(storedInventory.containsKey(event.getInventory()))
        {
            // Only drags in tracked inventories whose data contains "Interface" are cancelled;
            // drags in other tracked menus go ahead.
            if(storedInventory.get(event.getInventory()).contains("Interface"))
            event.setCancelled(true);
        }
    }
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        //Self Inventory Shift Click
        if(event.getClick().toString().contains("SHIFT"))
        {
            // A shift-click in the player's own inventory would move the item into the open menu.
            // It is cancelled whenever the top inventory is an "Interface" menu, and the method
            // stops there.
            if (event.getClickedInventory() != null && event.getClickedInventory().getType().equals(InventoryType.PLAYER))
            {
                if(event.getView().getTopInventory() != null && storedInventory.containsKey(event.getView().getTopInventory()))
                {
                    if(storedInventory.get(event.getView().getTopInventory()).contains("Interface"))
                    {
                        event.setCancelled(true);
                        return;
                    }
                }
            }
        }
        // A click on an empty slot falls back to the cursor item, so placing a held item onto a
        // menu slot counts as a click on that item.
        ItemStack targetItem = event.getCurrentItem();
        if((targetItem == null) || (targetItem != null && targetItem.getType().equals(Material.AIR)))
        {
            targetItem = event.getCursor();
        }

        // Nothing happens for clicks on untracked inventories, or when both the slot and the
        // cursor are empty.
        if(targetItem != null && !targetItem.getType().equals(Material.AIR) && storedInventory.containsKey(event.getClickedInventory()))
        {
            if(storedInventory.get(event.getClickedInventory()).contains("Interface")) {
                TUInterface face = storedInterfaces.get(event.getClickedInventory());
                // The interface sets the default cancel state first; a matched component with
                // forceCancel can then only turn cancelling on.
                event.setCancelled(face.isCancelClick());
                Player player = (Player) event.getWhoClicked();
                // Components match by ItemStack.equals, so type, amount and meta must all agree.
                // For a left, right or middle click, the break means only the first matching
                // component in getComponents gets its hook.
                for (TUIComponent comp : face.getComponents()) {
                    if (comp.getLinkedStack().equals(targetItem)) {
                        if(comp.isForceCancel())
                            event.setCancelled(true);
                        // isLeftClick and isRightClick also hold for shift clicks, so isShiftClick
                        // picks between the plain hook and the shift hook.
                        if (event.isLeftClick()) {
                            if(!event.isShiftClick())
                                comp.onLeftClick(player);
                            else
                                comp.onShiftLeftClick(player);
                            break;
                        }
                        if (event.isRightClick()) {
                            if(!event.isShiftClick())
                                comp.onRightClick(player);
                            else
                                comp.onShiftRightClick(player);
                            break;
                        }
                        if (event.getClick().equals(ClickType.MIDDLE)) {
                            comp.onMiddleClick(player);
                            break;
                        }
                    }
                }
                // Scrolling runs after the component hooks, so an arrow component's onLeftClick
                // fires before the page changes.
                if(event.getSlot() != -1 && targetItem != null && !targetItem.getType().equals(Material.AIR)) {
                    if (face instanceof TUInterfaceScrolling) {
                        TUInterfaceScrolling scrolling = (TUInterfaceScrolling) face;

                        // A click on a scrolling slot goes only to scrollingActionClick and
                        // returns early; every other clicked item in the menu reaches
                        // scrollingMenuClick.
                        if(scrolling.getScrollingSlots().contains(event.getSlot()))
                        {
                            scrolling.scrollingActionClick(player, targetItem, event);
                            return;
                        }

                        if(scrolling.getLeftComp() != null && scrolling.getLeftComp().getLinkedStack().equals(targetItem))
                            scrolling.scrollLeft();
                        if(scrolling.getRightComp() != null && scrolling.getRightComp().getLinkedStack().equals(targetItem))
                            scrolling.scrollRight();
                        // Combined component: left click scrolls left, right click scrolls right
                        if(scrolling.getLeftRightComp() != null && scrolling.getLeftRightComp().getLinkedStack().equals(targetItem))
                        {
                            if(event.isLeftClick())
                                scrolling.scrollLeft();
                            if(event.isRightClick())
                                scrolling.scrollRight();
                        }
                        scrolling.scrollingMenuClick(player, targetItem,event);
                    }
                }
            }
            else
            {
                // Tracked inventories without "Interface" in their data are handed to listeners as
                // a TUClickEvent carrying the inventory, its data string and the original click
                // event.
                Bukkit.getPluginManager().callEvent(new TUClickEvent( event.getClickedInventory(), storedInventory.get(event.getClickedInventory()),event));
            }
        }
    }

    public static boolean isTUInv(Inventory inv)
    {
        return storedInventory.containsKey(inv);
    }
    public static boolean isInterface(Inventory inv) {return storedInterfaces.keySet().contains(inv);}
    public static TUInterface getInterface(Inventory inv) {return storedInterfaces.get(inv);}
}
