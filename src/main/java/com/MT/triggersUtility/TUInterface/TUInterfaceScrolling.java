/*
 * Pages a list of items through a chosen set of inventory slots. A subclass supplies item number n
 * through defineScrolling and returns null past the end of its list. updateScrolling fills
 * scrolling slot i with item page × pageSize + i, or with air. scrollLeft and scrollRight move the
 * page only when the target page has at least one item, then redraw. TUInventory.onClick calls
 * them when the left, right or combined arrow component is clicked. setScrollingSlots must run
 * before any paging or drawing, since pageSize and every loop here read that list.
 */
package com.MT.triggersUtility.TUInterface;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TUInterfaceScrolling extends TUInterface {

    private ArrayList<Integer> scrollingSlots;
    public TUInterfaceScrolling(String name, int rows) {
        super(name, rows);
    }

    private int page = 0;
    /**
     * Equals the number of scrolling slots once set, so page p starts at item p × pageSize; it
     * stays 0 until setScrollingSlots runs.
     */
    private int pageSize = 0;

    private TUIComponent leftComp;
    private TUIComponent rightComp;
    private TUIComponent leftRightComp;
    public int getPage() {
        return page;
    }

    /**
     * A negative page is raised to 0, and a page with no items is refused, leaving the current
     * page unchanged. With 4 items and 28 slots, setPage(1) tests items 28 to 55, finds none and
     * stays on page 0.
     */
    public void setPage(int page) {
        if(page < 0)
            page = 0;
        if(canScroll(page))
            this.page = page;
    }

    public ArrayList<Integer> getScrollingSlots() {
        return scrollingSlots;
    }

    public void setScrollingSlots(ArrayList<Integer> scrollingSlots) {
        this.scrollingSlots = scrollingSlots;
       pageSize = scrollingSlots.size();
    }

    /**
     * The default returns null for every index, so an unchanged subclass shows only air and
     * canScroll is false for every page.
     */
    public ItemStack defineScrolling(int index)
    {
        return null;
    }
    public void scrollingActionClick(Player player, ItemStack item, InventoryClickEvent event)
    {

    }
    public void scrollingMenuClick(Player player, ItemStack item, InventoryClickEvent event)
    {

    }

    public void updateScrolling()
    {
        Inventory inv = getInv();
        int pageOffset = page*pageSize;
        for(int i = 0; i < scrollingSlots.size(); i++)
        {
            ItemStack stack = defineScrolling(i+pageOffset);
            if(stack != null) {
                inv.setItem(scrollingSlots.get(i), stack);
            }
            else {
                inv.setItem(scrollingSlots.get(i), new ItemStack(Material.AIR));
            }
        }
    }

    /**
     * Calls defineScrolling once per scrolling slot of the tested page and reports true as soon as
     * the count of non-null items is above zero.
     */
    public boolean canScroll(int pageTest)
    {
        int pageOffset = pageTest*pageSize;
        int setItems = 0;
        for(int i = 0; i < scrollingSlots.size(); i++)
        {
            ItemStack stack = defineScrolling(i+pageOffset);
            if(stack != null)
                setItems++;
        }
        if(setItems > 0)
            return true;
        return false;
    }
    public void scrollLeft()
    {
        setPage(getPage()-1);
        updateScrolling();
    }
    public void scrollRight()
    {
        setPage(getPage()+1);
        updateScrolling();
    }

    public TUIComponent getLeftComp() {
        return leftComp;
    }

    public void setLeftComp(TUIComponent leftComp) {
        this.leftComp = leftComp;
    }

    public TUIComponent getRightComp() {
        return rightComp;
    }

    public void setRightComp(TUIComponent rightComp) {
        this.rightComp = rightComp;
    }

    public TUIComponent getLeftRightComp() {
        return leftRightComp;
    }

    public void setLeftRightComp(TUIComponent leftRightComp) {
        this.leftRightComp = leftRightComp;
    }
}
