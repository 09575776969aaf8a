/*
 * Pulls water or oil from beneath the hopper and pushes it up into a pipe network. The chunk's oil
 * flag picks the mode: an oil chunk extracts oil if the block below is solid, and any other chunk
 * extracts water only if water is directly below. Each action with grid power, a valid source and
 * a pipe block directly above uses power and finds receivers through
 * LiquidUtil.getConnectedDevices. It drops refineries whose set input is not oil, then splits 100
 * units evenly among the rest. updateUI builds a 27-slot info screen from the same checks and from
 * the last fail reason that action stored.
 */
package com.MT.xxxtrigger50xxx.Devices.Liquids;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.OilRefinery;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Pump extends Device
{
    private static final long serialVersionUID = -3929401797254451315L;

    /**
     * Extraction mode, chosen per chunk by getExtractionType.
     */
    enum ExtractionType
    {
        WATER, OIL;
    }

    public Pump(Location loc)
    {
        super(loc);
        
        materialType = Material.HOPPER;
        deviceName = "Pump";
        setActionTimer(3);
        setActionPower(3);
        setIdlePower(1);

        setOpenable(true);
        setGridRange(0);

        setUseUI(true);
        setStoreForm(false);
    }

    @Override
    public ArrayList<String> stackDescription() 
    {
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GREEN + "+ " + 100 + "\uD83D\uDCA7");
        lore.add("- This pulls liquids & gases from under it.");
        lore.add("- It then outputs it into any connected pipes.");
        lore.add("- If placed in an oil chunk, it will extract oil.");
        lore.add("- So long as it has a solid block under it.");

        return lore;
    }

    @Override
    public void updateUI() 
    {
        //Determine extraction type, then update UI
        ExtractionType type = getExtractionType();
        // 100 is the fixed amount per action. Only the water mode is checked here, so oil mode
        // shows 100 even when the block below is not solid.
        int liquidPerTick = 100;
        if(type.equals(ExtractionType.WATER))//So we want to check if water is beneath the block - if not, 0!
        {
            if(this.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.WATER) == false)
            {
                liquidPerTick = 0;
            }
        }
        
        ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Liquid Per Tick", liquidPerTick + ""));
        // getGrid is assumed non-null here, as it is in action.
        lore.add(MineUtil.colon("Connected Grid Size", getGrid().gridSize() + ""));
        if(this.getFailReason().equals("None") == false) lore.add(ChatColor.RED + "- " + this.getFailReason());
        if(liquidPerTick == 0) lore.add(ChatColor.RED + "- No water beneath device.");
        ItemStack infoStack = TUItems.createItem(Material.HOPPER, MineItems.goldBold() + "Device Info", lore);

        Inventory inv = this.getInventory();
        inv.setItem(13, infoStack);

        ItemStack fillerPane = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, " ", null);
        // Fills slots 0 to 26 except the info slot, so the inventory needs at least 27 slots.
        for(int i = 0; i <= 26; i++)
        {
            if(i != 13) inv.setItem(i, fillerPane);
        }
    }

    @Override
    public void action()
    {
        // Without enough grid power, nothing happens and the fail reason keeps its previous value.
        if(getGrid().hasPower(this.getActionPower()))
        {
            boolean canExtract = false;
            ExtractionType type = getExtractionType();//Set this to the type of extraction we want to do
            // Only a default value; the checks below overwrite it whenever extraction can go
            // ahead.
            LiquidType liquidType = LiquidType.WATER;//So we only get water or oil

            if(type.equals(ExtractionType.WATER))
            {
                if(this.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.WATER))
                {
                    canExtract = true;
                    liquidType = LiquidType.WATER;
                }
                else this.setFailReason("No water beneath pump");
            }

            if(type.equals(ExtractionType.OIL))
            {
                if(this.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().isSolid())
                {
                    canExtract = true;
                    liquidType = LiquidType.OIL;
                }
                else this.setFailReason("Needs solid block under it");
            }

            if(canExtract)
            {
                // "None" is the value that updateUI treats as no error.
                this.setFailReason("None");

                if(LiquidUtil.isPipeBlock(this.getLocation().getBlock().getRelative(BlockFace.UP)))
                {
                    // The nearby check uses a radius of 8 and only decides whether the fill sound
                    // plays.
                    boolean playerNear = TUMaths.isPlayerNearby(this.getLocation(), 8.0);
                    // Power is used as soon as a pipe is above, even if no device ends up taking
                    // liquid.
                    getGrid().consumePower(this, this.getActionPower());

                    HashSet<Device> devices = LiquidUtil.getConnectedDevices(this.getLocation().getBlock(), liquidType);
                    
                    if(liquidType.equals(LiquidType.OIL))
                    {
                        // The loop walks a copy so devices can be removed from the set inside it.
                        // Devices that are not refineries are left in the set.
                        for(Device device : new ArrayList<Device>(devices))
                        {
                            if(device instanceof OilRefinery == false) continue;

                            OilRefinery refinery = (OilRefinery)device;

                            LiquidType liquid = refinery.getInputLiquid();
                            if(liquid == null)
                            {
                                if(liquidType.equals(LiquidType.OIL) == false) devices.remove(device);
                                continue;
                            }
                            // Refineries whose input is oil are kept, and so are those with no
                            // input set.
                            if(liquid.equals(liquidType)) continue;
                            
                            devices.remove(device);
                        }
                    }

                    boolean liquidGiven = false;
                    
                    if(devices.size() > 0)
                    {
                        // Example: 3 receivers get 100 / 3 = 33 each, and the leftover 1 is not
                        // given out. A receiver with room for only 10 gets 10, and its unused
                        // share is not passed on to the others.
                        int baseLiquidEach = 100/devices.size();
    
                        for(Device device : devices)
                        {
                            if(device.getStoredLiquid(liquidType) < device.getMaxLiquid(liquidType))
                            {
                                liquidGiven = true;
                                int liquidNeeded = device.getMaxLiquid(liquidType) - device.getStoredLiquid(liquidType);
                                
                                if(liquidNeeded > baseLiquidEach)
                                {
                                    device.addLiquid(liquidType, baseLiquidEach);
                                }
                                else
                                {
                                    device.addLiquid(liquidType, liquidNeeded);
                                }
                            }
                        }
                    }

                    // The sound plays only when a player is near and at least one device had room.
                    if(playerNear && liquidGiven) getLocation().getBlock().getWorld().playSound(getLocation(), Sound.ITEM_BOTTLE_FILL, 0.5f, 0.8f);
                }
                else this.setFailReason("No connected pipe (Diorite Wall) above");
            }
        }
    }

    /**
     * Unrolled chunks read as having no oil, so they fall back to water.
     */
    private ExtractionType getExtractionType()
    {
        if(LiquidUtil.hasOil(this.getLocation().getChunk()))
        {
            return ExtractionType.OIL;
        }
        return ExtractionType.WATER;
    }
}
