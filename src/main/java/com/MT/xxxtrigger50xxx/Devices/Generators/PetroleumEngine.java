/*
 * Generator that burns piped petrol. Each action call on a grid with at least 10 stored units
 * removes 10 and adds a share of getPowerGen that depends on grindstones beside the block. The lit
 * furnace, sound and smoke effects show only to nearby players. The facing is read once from the
 * block data and cached in the transient faceDir. When a player within 8 blocks has the inventory
 * open, the result slot shows a glass item with the stored amount.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.BlastFurnace;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

public class PetroleumEngine extends Device {
	private static final long serialVersionUID = -3929409797254451315L;

	private transient BlockFace faceDir;

	public PetroleumEngine(Location loc)
	{
		super(loc);
		materialType = Material.BLAST_FURNACE;
		deviceName = "Petroleum Engine";
		
		setActionTimer(1);
		setOpenable(true);
		setGridRange(10);
		setStoreForm(false);
		addLiquidType(LiquidType.PETROL,100);
		setPowerGen(30);
		
		ArrayList<Integer> slots = new ArrayList<Integer>();
		slots.add(0);
		slots.add(1);
		setClickableSlots(slots);
	}
	
	public ArrayList<String> stackDescription()
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RED+"- "+10+"\uD83D\uDCA7");
		lore.add("- Convert petroleum into energy.");
		lore.add("- Requires petroleum piping connection.");
		lore.add("- Placing grindstones on the left and right");
		lore.add("- Will increase power efficiency");
		return lore;
	}
	
	public void updateUI() {}
	
	public void action()
	{
		if(getGrid() != null)
		{
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 16);
			boolean playerReallyClose = TUMaths.isPlayerNearby(getLocation(), 8);
			Block block = getLocation().getBlock();
			
			BlastFurnace furnace = null;
			// This is reset on each call, so the flag is true only on a call that actually
			// consumed petrol.
			setProducingPower(false);
			if(getStoredLiquid(LiquidType.PETROL) >= 10)
			{
				if(playerNear)
				{
					furnace = (BlastFurnace) block.getState();
					// Gives the blast furnace a short lit state; this is skipped when nobody is
					// within 16 blocks.
					furnace.setBurnTime((short)30);
					furnace.update();
				}
				
				if(faceDir == null)
				{
					BlastFurnace facingState = (BlastFurnace) block.getState();
					Directional directionalData = (Directional)facingState.getBlockData();
					faceDir = directionalData.getFacing();
				}
				removeLiquid(LiquidType.PETROL, 10);
				
				// Base 0.34 plus 0.33 per grindstone, and the cast truncates: with getPowerGen 30,
				// no grindstone gives (int)10.2 = 10 and one gives (int)20.1 = 20.
				double eff = 0.34;
				if(playerReallyClose)
				{
					block.getWorld().playSound(block.getLocation(), Sound.BLOCK_SMOKER_SMOKE, 1, 1);
				}
				
				// The 90 and 270 rotations of faceDir pick the two neighbour blocks checked for
				// grindstones.
				if(block.getRelative(TUMaths.rotateBlockFace(faceDir, 90)).getType().equals(Material.GRINDSTONE))
				{
					eff += 0.33;
					steamSmoke(block.getRelative(TUMaths.rotateBlockFace(faceDir, 90)).getLocation(), playerNear);
				}
				if(block.getRelative(TUMaths.rotateBlockFace(faceDir, 270)).getType().equals(Material.GRINDSTONE))
				{
					eff += 0.33;
					steamSmoke(block.getRelative(TUMaths.rotateBlockFace(faceDir, 270)).getLocation(), playerNear);
				}
				
				getGrid().addPower(this, (int)(getPowerGen()*eff));
				setProducingPower(true);
			}
			
			if(playerReallyClose)
			{
				// Reuses the state fetched above when there was one; otherwise it fetches it now.
				if(furnace == null)
					furnace = (BlastFurnace) block.getState();
				if(furnace.getInventory().getViewers().size() > 0)
				{
					ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Petroleum" ,getStoredLiquid(LiquidType.PETROL)+"/"+getMaxLiquid(LiquidType.PETROL)));
					furnace.getInventory().setResult(TUItems.createItem(Material.GLASS, MineItems.goldBold()+"Stored Petroleum", lore));
				}
			}
		}
	}
	private void steamSmoke(Location loc, boolean nearby)
	{
		if(!nearby)
			return;
		loc.add(0.5, 1, 0.5);
		for(int i = 0; i < 3; i++)
		{
			// The three tasks run at delays 0, 10 and 20 ticks and share the same loc. Each raises
			// it by 0.33 before spawning, so the puffs rise to about 1.33, 1.66 and 1.99 above the
			// block base. A puff inside a solid block is skipped.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
    	        @Override
    	        public void run() {
    	        	loc.add(0,0.33,0);
    	        	if(!loc.getBlock().getType().isSolid())
    	        		loc.getWorld().spawnParticle(Particle.WHITE_SMOKE,loc,1,0,0,0,0.00000000001);
    	        }
    	    },10*i);
		}
	}
}
