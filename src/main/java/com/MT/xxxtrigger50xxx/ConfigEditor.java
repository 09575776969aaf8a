/*
 * Builds a six-row chest menu for viewing and changing a few plugin config entries.
 * getConfigStacks turns each entry into an item whose name shows "key: value" and whose lore names
 * its type. A local TUInterfaceScrolling subclass pages those items through the 28 inner slots
 * framed by glass panes. A left click on an entry flips a boolean or asks in chat for a number,
 * then saves the config, has MineMain read it again and redraws. The arrows at slots 48 and 50 are
 * registered as the scroller's left and right components, so TUInventory pages on their clicks.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.ChatInput;
import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.MT.triggersUtility.TUItems;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ConfigEditor {

    /**
     * The name reads "key: true" or "key: false" from the live config. The description lines are
     * appended after the "Left Click: Change Boolean" lore line, which scrollingActionClick looks
     * for to tell the entry's type.
     */
    private static ItemStack configBoolStack(Material mat, String key, String desc)
    {
        String format =  "" + ChatColor.DARK_AQUA + ChatColor.BOLD;
        FileConfiguration config = MineMain.getPlugin().getConfig();
        return TUItems.createItem(mat, format + key + ": " + ChatColor.WHITE + config.getBoolean(key), addFlavorText(TUItems.basicLore("" + ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Boolean"),desc, ChatColor.GRAY,false, false));
    }

    private static ItemStack configIntStack(Material mat, String key, String desc)
    {
        String format =  "" + ChatColor.DARK_AQUA + ChatColor.BOLD;
        FileConfiguration config = MineMain.getPlugin().getConfig();
        return TUItems.createItem(mat, format + key + ": " + ChatColor.WHITE + config.getInt(key), addFlavorText(TUItems.basicLore("" + ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Integer"),desc, ChatColor.GRAY, false, false));
    }
    private static ItemStack configDoubleStack(Material mat, String key, String desc)
    {
        String format =  "" + ChatColor.DARK_AQUA + ChatColor.BOLD;
        FileConfiguration config = MineMain.getPlugin().getConfig();
        return TUItems.createItem(mat, format + key + ": " + ChatColor.WHITE + config.getDouble(key), addFlavorText(TUItems.basicLore("" + ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Double"),desc, ChatColor.GRAY, false, false));
    }
    public static void openConfigEditor(Player player)
    {
        FileConfiguration config = MineMain.getPlugin().getConfig();
        ItemStack pane = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, "", null);
        //Scrolling list of config entries
        class configScroller extends TUInterfaceScrolling{
            public configScroller(String name, int rows, FileConfiguration config) {
                super(name, rows);
            }
            @Override
            public ItemStack defineScrolling(int slot)
            {
                // The whole list is rebuilt from the config on every call, so a redraw always
                // shows current values. An index outside the list gives null, which ends paging.
                ArrayList<ItemStack> stacks = getConfigStacks();
                if(slot >= 0 && slot < stacks.size())
                    return stacks.get(slot);
                return null;
            }
            // A left click flips a boolean entry or asks in chat for a number entry's new value. The
            // lore names the entry's type and the name starts with its key, as in "Miner Mode: 0".
            @Override
            public void scrollingActionClick(Player player, ItemStack item, InventoryClickEvent event)
            {
                boolean isBoolean = TUItems.hasLoreLineNoColor(item, "Left Click: Change Boolean");
                boolean isInteger = TUItems.hasLoreLineNoColor(item, "Left Click: Change Integer");
                // Right clicks and items without one of the three type lines are ignored.
                if(!event.isLeftClick() || !(isBoolean || isInteger || TUItems.hasLoreLineNoColor(item, "Left Click: Change Double")))
                    return;
                String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
                // The key is everything before the last ": ", so "Max Auto Miner Depth: 20" gives
                // "Max Auto Miner Depth".
                String key = name.substring(0, name.lastIndexOf(": "));
                if(isBoolean)
                {
                    MineMain.getPlugin().getConfig().set(key, !MineMain.getPlugin().getConfig().getBoolean(key));
                    applyConfig();
                    return;
                }
                // ChatInput closes the menu and refuses an answer that is not a number.
                new ChatInput(ChatColor.DARK_AQUA + "Type the new value of " + key + " in chat.", true)
                {
                    @Override
                    public void inputAction(String message)
                    {
                        // Integer entries keep only the whole part of the typed number, so "2.9"
                        // is stored as 2.
                        if(isInteger)
                            MineMain.getPlugin().getConfig().set(key, (int) Double.parseDouble(message));
                        else
                            MineMain.getPlugin().getConfig().set(key, Double.parseDouble(message));
                        applyConfig();
                        // Reopens this same interface, whose slots applyConfig has just redrawn
                        // with the new value.
                        openInterface(player);
                    }
                }.start(player);
            }
            // Saves the config, lets MineMain read it again and redraws the entries.
            private void applyConfig()
            {
                MineMain.getPlugin().saveConfig();
                // The new value is written out by saveConfig before MineMain.initConfig runs.
                MineMain.initConfig();
                updateScrolling();
            }
        };
       configScroller face = new configScroller(""  + ChatColor.DARK_AQUA + ChatColor.BOLD + "Minetorio Config Editor", 6, config);
        // These four loops frame the 54 slots with one pane item: top row 0–8, left column 0, 9,
        // …, 45, right column 17, 26, …, 53 and bottom row 45–52.
        for(int i = 0; i < 9; i++)
        {
            face.addComponent(new TUIComponent(i,pane));
        }
        for(int i = 0; i < 46; i+=9)
        {
            face.addComponent(new TUIComponent(i,pane));
        }

        for(int i = 17; i < 54; i+=9)
        {
            face.addComponent(new TUIComponent(i,pane));
        }

        for(int i = 45; i < 53; i++)
        {
            face.addComponent(new TUIComponent(i,pane));
        }
        // These are the 28 slots inside the frame, four rows of seven. pageSize becomes 28, so
        // page 1 would start at entry 28.
        ArrayList<Integer> scrollingSlots = new ArrayList<>();
        for(int j = 10; j < 17; j++)
            scrollingSlots.add(j);
        for(int j = 19; j < 26; j++)
            scrollingSlots.add(j);
        for(int j = 28; j < 35; j++)
            scrollingSlots.add(j);
        for(int j = 37; j < 44; j++)
            scrollingSlots.add(j);
        face.setScrollingSlots(scrollingSlots);
        //Left Scroller
        class leftScroll extends TUIComponent{
            public leftScroll(int slot, ItemStack linkStack) {
                super(slot, linkStack);
            }
            @Override
            public void onLeftClick(Player player)
            {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            }
        };
        leftScroll leftScroller = new leftScroll(48,TUItems.createItem(Material.ARROW,""  + ChatColor.DARK_AQUA + ChatColor.BOLD + "Scroll Left", null));
        class rightScroll extends TUIComponent{
            public rightScroll(int slot, ItemStack linkStack) {
                super(slot, linkStack);
            }
            @Override
            public void onLeftClick(Player player)
            {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            }
        };
        rightScroll rightScroller = new rightScroll(50,TUItems.createItem(Material.ARROW,""  + ChatColor.DARK_AQUA + ChatColor.BOLD + "Scroll Right", null));
        //components
        face.addComponent(leftScroller);
        face.addComponent(rightScroller);
        // Registering the arrows as left and right components makes TUInventory call scrollLeft or
        // scrollRight on their clicks, after the click sound from onLeftClick has played.
        face.setLeftComp(leftScroller);
        face.setRightComp(rightScroller);

        //Return Arrow
        class ReturnArrow extends TUIComponent{
            public ReturnArrow(int slot, ItemStack linkStack) {
                super(slot, linkStack);

            }
            @Override
            public void onLeftClick(Player player)
            {
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            }
        };
        face.addComponent(new ReturnArrow(53,TUItems.createItem(Material.SPECTRAL_ARROW,  "" + ChatColor.RED + ChatColor.BOLD + "Return", null)));



        // Entries are drawn before opening, so the first page is already filled when the player
        // sees the menu.
        face.updateScrolling();
        face.openInterface(player);
    }

    /**
     * Appends to and returns the same list. An "Info" header comes first when info is set, then
     * each line of desc, split on newlines, trimmed and prefixed with color and, if asked,
     * italics. For example, "a\n b" adds the two lines "a" and "b".
     */
    public static ArrayList<String> addFlavorText(ArrayList<String> lore, String desc, ChatColor color, boolean italicize, boolean info) {

        if (info)
            lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Info");


        String[] split = desc.split("\n");
        for (String line : split) {
            line = line.trim();
            if (italicize)
                lore.add("" + color + ChatColor.ITALIC + line);
            else
                lore.add("" + color + line);
        }
        return lore;
    }

    static ArrayList<ItemStack> getConfigStacks()
    {
        ArrayList<ItemStack> stacks = new ArrayList<>();
        // With MineMain.isFree set, the power entry is left out, so the list holds three entries
        // instead of four and every later index moves down by one.
        if(!MineMain.isFree)
        stacks.add(configBoolStack(Material.REDSTONE_BLOCK, "Use Power System", "If you want all devices to use power keep this enabled."));
        stacks.add(configIntStack(Material.DIAMOND_PICKAXE, "Miner Mode", "Changes how miners actually work, read config for better information. 0 = Virtual, 1 = Physical"));
        stacks.add(configIntStack(Material.BEDROCK, "Max Auto Miner Depth", "This is how far an auto miner can mine down relative to itself."));
        stacks.add(configBoolStack(Material.CRAFTING_TABLE, "Populate Default Recipes","This populates crafting recipes for all MT items. Read config for better information."));
        return stacks;
    }
}
