/*
 * Turns stored water into steam while the blast furnace block under this device is burning, and
 * hands the steam out through connected pipes. Each action first puts a status item in the
 * furnace's result slot if anyone is viewing it. Then, if the furnace has burn time and at least
 * 30 water is held, it spends 30 water, adds steam (capped at 100) and calls moveSteam, which
 * splits the steam among devices found by LiquidUtil.getConnectedDevices. Refuelling is paced by
 * skipSeconds: when burn time runs out, one fuel item is taken, burn time is set from burnTime,
 * and refuel checks pause for that many actions.
 */
package com.MT.xxxtrigger50xxx.Devices.Liquids;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlastFurnace;
import org.bukkit.inventory.ItemStack;

public class Boiler extends Device
{
    private static final long serialVersionUID = -3929409797254451315L;

    //Cannot be saved - lost on server stop
    private transient int skipSeconds = 0;

    /**
     * Steam waiting to be handed out. action keeps it within 0 to 100, and moveSteam lowers it as
     * devices take their share.
     */
    public int steam = 0;

    //How much steam per action while burning
    private int generatedSteam = 18;

    public Boiler(Location loc)
    {
        super(loc);
        
        materialType = Material.BLAST_FURNACE;
        deviceName = "Boiler";
        setActionTimer(1);

        setOpenable(true);
        setGridRange(5);

        setStoreForm(false);
        addLiquidType(LiquidType.WATER, 100);

        // In a furnace inventory, slot 0 is the input and slot 1 is the fuel, so players can load
        // fuel while slot 2 holds the status item.
        ArrayList<Integer> slots = new ArrayList<Integer>();
        slots.add(0);
        slots.add(1);
        this.setClickableSlots(slots);

        setNeedsPower(false);
    }

    @Override
    public ArrayList<String> stackDescription() 
    {
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.RED + "- " + 30 + "\uD83D\uDCA7");


        lore.add(ChatColor.GREEN + "+ " + generatedSteam + "\uD83D\uDCA8");
        lore.add("- Burns fuel to create steam.");
        lore.add("- Requires water piping connection.");

        return lore;
    }

    @Override
    public void updateUI() 
    {
        
    }

    @Override
    public void action() 
    {
        if(getGrid() != null)
        {
            // The cast has no check, so the device's block must still be a blast furnace or this
            // throws.
            BlastFurnace furnace = (BlastFurnace) this.getLocation().getBlock().getState();
            
            if(furnace.getInventory().getViewers().size() > 0)
            {
                ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Stored Water", this.getStoredLiquid(LiquidType.WATER) + "/" + this.getMaxLiquid(LiquidType.WATER)));
                lore.add(MineUtil.colon("Stored Steam", steam + "/" + 100));
                furnace.getInventory().setResult(TUItems.createItem(Material.GLASS, MineItems.goldBold() + "Stored", lore));
            }
            
            // Steam is made and moved on every action while the furnace is still burning and 30
            // water is stored, even while refuelling is on hold.
            if(furnace.getBurnTime() > 0 && this.hasLiquid(LiquidType.WATER, 30))
            {
                this.removeLiquid(LiquidType.WATER, 30);
                
                steam += generatedSteam;
                // Example: with 90 steam, adding 18 gives 108, which is clamped back to 100.
                if(steam > 100) steam = 100;

                if(steam > 0)
                {
                    moveSteam();
                }
            }

            // Only the refuel step is skipped here; steam production above has already run this
            // action.
            if(skipSeconds > 0)
            {
                skipSeconds--;
                return;
            }

            if(furnace.getBurnTime() == 0)
            {
                ItemStack fuelStack = furnace.getInventory().getFuel();
                
                if(fuelStack != null)
                {
                    int amount = fuelStack.getAmount();
                    // burnTime returns seconds while the furnace counts ticks, so coal gives 80 *
                    // 20 = 1600 ticks and skipSeconds becomes 80.
                    int time = burnTime(fuelStack.getType())*20;
                    
                    // A coal block gives 800 * 20 = 16000 ticks, which still fits in a short.
                    furnace.setBurnTime((short) time);
                    skipSeconds = time/20; furnace.update();

                    // The stack is lowered by one, or the slot is emptied when the last item is
                    // used.
                    if(amount - 1 > 0) 
                    {
                        fuelStack.setAmount(amount - 1);
                        furnace.getInventory().setFuel(fuelStack);
                    }
                    else
                    {
                        furnace.getInventory().setFuel(new ItemStack(Material.AIR));
                    }
                } 
            }
        }
    }

    /**
     * Burn length in seconds: coal and charcoal give 80, a coal block gives 800, and any other
     * fuel item gives 15.
     */
    private int burnTime(Material material)
    {
        if(material == null) return 0;

        if(material.equals(Material.COAL)) return 80;
        if(material.equals(Material.CHARCOAL)) return 80;
        if(material.equals(Material.COAL_BLOCK)) return 800;
        return 15;
    }

    /**
     * Gives each connected steam device an equal share, or only as much as it has room for, and
     * takes what was given out of steam. Example: 100 steam and 3 devices gives shares of 33. If
     * one device has room for only 10, the devices get 33, 33 and 10, and 24 steam stays in the
     * boiler.
     */
    private void moveSteam()
    {
        HashSet<Device> devices = LiquidUtil.getConnectedDevices(this.getLocation().getBlock(), LiquidType.STEAM);
        if(devices.size() <= 0) return;

        int baseSteamEach = steam/devices.size();

        for(Device device : devices)
        {
            if(device.getStoredLiquid(LiquidType.STEAM) < device.getMaxLiquid(LiquidType.STEAM))
            {
                int liquidNeeded = device.getMaxLiquid(LiquidType.STEAM) - device.getStoredLiquid(LiquidType.STEAM);
                
                if(liquidNeeded > baseSteamEach)
                {
                    device.addLiquid(LiquidType.STEAM, baseSteamEach);
                    steam -= baseSteamEach;
                }
                else
                {
                    device.addLiquid(LiquidType.STEAM, liquidNeeded);
                    steam -= liquidNeeded;
                }
            }
        }
    }
}
