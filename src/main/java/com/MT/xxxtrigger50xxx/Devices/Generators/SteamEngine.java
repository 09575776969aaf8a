/*
 * Generator that turns piped steam into grid power. Each action call on a grid with at least 5
 * stored units removes 5 and adds getPowerGen scaled by grindstones beside the block. It puts out
 * smoke above the engine and above each grindstone. The stored-steam display is refreshed before
 * any steam is used, so it shows the amount from the start of the call.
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
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Smoker;
import org.bukkit.block.data.Directional;

public class SteamEngine extends Device {
	private static final long serialVersionUID = -3929409797254451315L;

	private transient BlockFace faceDir;

	public SteamEngine(Location loc)
	{
		super(loc);
		materialType = Material.SMOKER;
		deviceName = "Steam Engine";
		
		setActionTimer(1);
		setOpenable(true);
		setGridRange(10);
		setStoreForm(false);
		addLiquidType(LiquidType.STEAM,100);
		setPowerGen(10);
		
		ArrayList<Integer> slots = new ArrayList<Integer>();
		slots.add(0);
		slots.add(1);
		setClickableSlots(slots);
	}
	
	public ArrayList<String> stackDescription()
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RED+"- "+5+"\uD83D\uDCA8");
		lore.add("- Convert steam into power.");
		lore.add("- Requires steam piping connection.");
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
			
			// The display is refreshed only when a player is within 8 blocks and the inventory is
			// open.
			if(playerReallyClose)
			{
				Smoker smoker = (Smoker) block.getState();
				if(smoker.getInventory().getViewers().size() > 0)
				{
					ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Steam" ,getStoredLiquid(LiquidType.STEAM)+"/"+getMaxLiquid(LiquidType.STEAM)));
					smoker.getInventory().setResult(TUItems.createItem(Material.GLASS, MineItems.goldBold()+"Stored Steam", lore));
				}
			}
			
			setProducingPower(false);
			if(getStoredLiquid(LiquidType.STEAM) >= 5)
			{
				// Steam is removed before the facing lookup; faceDir is transient and is read
				// again from the block data on first use after loading.
				removeLiquid(LiquidType.STEAM, 5);
				
				if(faceDir == null)
				{
					Smoker smoker = (Smoker) block.getState();
					Directional directionalData = (Directional)smoker.getBlockData();
					faceDir = directionalData.getFacing();
				}
				
				// With getPowerGen 10, no grindstone gives (int)3.4 = 3 and one gives (int)6.7 =
				// 6.
				double eff = 0.34;
				// Engine smoke appears on every call that uses steam, unlike PetroleumEngine,
				// which puts out smoke only at the grindstones.
				steamSmoke(block.getLocation(), playerNear);
				if(playerReallyClose)
				{
					block.getWorld().playSound(block.getLocation(), Sound.BLOCK_SMOKER_SMOKE, 1, 1);
				}
				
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
		}
	}
	private void steamSmoke(Location loc, boolean nearby)
	{
		if(!nearby)
			return;
		// Moves loc to the centre top of the block; the three tasks below share it and keep
		// raising it by 0.33, at delays 0, 10 and 20 ticks.
		loc.add(0.5, 1, 0.5);

		for(int i = 0; i < 3; i++)
		{
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
    	        @Override
    	        public void run() {
    	        	loc.add(0,0.33,0);
    	        	// Puffs that land inside a solid block are skipped.
    	        	if(!loc.getBlock().getType().isSolid())
    	        		loc.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE,loc,1,0,0,0,0.00000000001);
    	        }
    	    },10*i);
		}
	}
}
