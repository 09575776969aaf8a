/*
 * Builds and recognises the plugin's custom item stacks: the wire tool, the seismic charge and the
 * named industrial components, plus the lore added to device stacks. Tools are recognised by
 * material together with display name, and components by a lore line, through TUItems helpers.
 * Because of this, the factories and the checks must agree on names, materials and lore. The
 * colour helpers return ChatColor prefixes that callers join into names and lore.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MineItems
{
    /**
     * Appends two header lines. Then, only when a device is given and MineMain.usingPowerSystem is
     * true, it adds the power figures. Action power is shown as a cost if nonzero, and idle power
     * is shown only when action power is zero; generation and grid range each get a line when
     * nonzero. Example: action 5, idle 2, generation 0, range 8 gives the cost line "- 5⚡" and the
     * range line only.
     */
    public static void addDesc(ItemStack stack, Device device)
    {
        TUItems.addLore(stack, ChatColor.GOLD+"Industrial Device");
        TUItems.addLore(stack, ChatColor.GOLD+"");
        if(device != null && MineMain.usingPowerSystem())
        {
            if(device.getActionPower() != 0)
            {
                TUItems.addLore(stack, redBold() + "- "+device.getActionPower()+"⚡");
            }
            else if(device.getIdlePower() != 0){
                TUItems.addLore(stack, redBold() + "- "+device.getIdlePower()+"\u26a1");
            }
            if(device.getPowerGen() != 0)
            {
                TUItems.addLore(stack, yellowBold() + "+ "+device.getPowerGen()+"\u26a1");
            }
            if(device.getGridRange() != 0){
                TUItems.addLore(stack, whiteBold() + "- "+device.getGridRange()+"\uD83D\uDCD0");
            }
        }
    }
    /**
     * Each returns a colour code followed by the bold code; the empty string makes the + a string
     * concatenation of the two enum values.
     */
    public static String redBold(){ return ChatColor.RED+""+ChatColor.BOLD;}
    public static String yellowBold(){ return ChatColor.YELLOW+""+ChatColor.BOLD;}
    public static String whiteBold(){ return ChatColor.WHITE+""+ChatColor.BOLD;}
    public static String goldBold(){ return ChatColor.GOLD+""+ChatColor.BOLD;}
    public static String grayBold(){ return ChatColor.GRAY+""+ChatColor.BOLD;}
    public static String greenBold(){ return ChatColor.GREEN+""+ChatColor.BOLD;}
    public static ChatColor industrialColor = ChatColor.GOLD;
    public static ChatColor descColor = ChatColor.DARK_GRAY;
    public static ItemStack getWireTool()
    {
        // Three lore lines come from basicLore and a fourth is appended after creation.
        ItemStack stack = TUItems.createItem(Material.SHEARS, goldBold()+"Wire tool", TUItems.basicLore(ChatColor.GOLD+"Industrial Tool", ChatColor.DARK_GRAY+"While Holding", ChatColor.DARK_GRAY+"- View power info"));
        TUItems.addLore(stack, ChatColor.DARK_GRAY+"- View belt paths");
        return stack;
    }
    /**
     * A null stack returns false before its type is read; otherwise the material must be shears
     * and the name must pass TUItems.hasName.
     */
    public static boolean isWireTool(ItemStack stack){
        if(stack != null && stack.getType().equals(Material.SHEARS) && TUItems.hasName(stack, "Wire tool", true, false)){
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Same pattern as the wire tool but on a lightning rod, with four lore lines in total.
     */
    public static ItemStack getSeismicCharge(){
        ItemStack stack = TUItems.createItem(Material.LIGHTNING_ROD, goldBold()+"Seismic Charge", TUItems.basicLore(ChatColor.GOLD+"Industrial Tool", ChatColor.DARK_GRAY+"Consumed on right click", ChatColor.DARK_GRAY+"- Reveals if chunk contains oil."));
        TUItems.addLore(stack, ChatColor.DARK_GRAY+"- Left click to reveal seismic data.");
        return stack;
    }
    public static boolean isSeismicCharge(ItemStack stack){
        if(stack != null && stack.getType().equals(Material.LIGHTNING_ROD) && TUItems.hasName(stack, "Seismic Charge", true, false)){
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Each of the seven accepted names maps to its own material with a gold bold name and the
     * shared component lore. Any other name, including a different case, returns null.
     */
    public static ItemStack getIndustrialComponent(String name)
    {
        ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD+"Industrial Component", " ", ChatColor.DARK_GRAY+"Used in industrial crafting.");
        if(name.equals("Iron Plate"))
        {
            return TUItems.createItem(Material.IRON_TRAPDOOR, goldBold()+""+name, lore);
        }
        else if(name.equals("Copper Plate")){
            return TUItems.createItem(Material.CUT_COPPER_SLAB, goldBold()+""+name, lore);
        }
        else if(name.equals("Copper Cable")){
            return TUItems.createItem(Material.COPPER_INGOT, goldBold()+""+name, lore);
        }
        else if(name.equals("Iron Gear Wheel")){
            return TUItems.createItem(Material.IRON_NUGGET, goldBold()+""+name, lore);
        }
        else if(name.equals("Plastic Bar")){
            return TUItems.createItem(Material.QUARTZ_SLAB, goldBold()+""+name, lore);
        }
        else if(name.equals("Electronic Circuit")){
            return TUItems.createItem(Material.GREEN_DYE, goldBold()+""+name, lore);
        }
        else if(name.equals("Advanced Circuit")){
            return TUItems.createItem(Material.RED_DYE, goldBold()+""+name, lore);
        }
        else {
            return null;
        }
    }
    /**
     * Uses isSimilar, which in Bukkit ignores stack amount, so a stack of 32 Iron Plates still
     * matches the single plate built here.
     */
    public static boolean isIndustrialComponent(ItemStack stack, String name)
    {
        return getIndustrialComponent(name).isSimilar(stack);
    }
    /**
     * A looser test than the named overload: any stack with the gold Industrial Component lore
     * line counts, whatever its name or material.
     */
    public static boolean isIndustrialComponent(ItemStack stack)
    {
        if(TUItems.hasLoreLine(stack, ChatColor.GOLD+"Industrial Component")){
            return true;
        }
        else{
            return false;
        }
    }
}
