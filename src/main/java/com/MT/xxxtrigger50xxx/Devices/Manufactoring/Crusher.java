/*
 * Runs a powered grinder device that turns one stone-type item from its input slots into a single
 * crushed item on each action. The action first needs an open output slot and enough grid power.
 * It then scans the inputs in order and handles the first one it recognises: gravel becomes flint
 * or sand at random, and the other supported blocks follow a fixed lookup table. Power is taken
 * from the grid for that one item, and a sound or particles follow depending on how close a player
 * is.
 */
package com.MT.xxxtrigger50xxx.Devices.Manufactoring;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

public class Crusher extends Device{

	private static final long serialVersionUID = 7571974070728037024L;

	public Crusher(Location loc) {
		super(loc);
		this.materialType = Material.GRINDSTONE;
		this.deviceName = "Crusher";
		
		setActionTimer(3);
		setGridRange(5);
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(3);
		setActionPower(6);
		// Unlike the crafter, inputs, outputs and the UI come from the automatic slot layout.
		useAutoSlots();
		setStoreForm(false);
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		
		lore.add("- Will crush inputted materials if possible.");
		lore.add("- Results are placed into the output slots.");
		lore.add("- You can crush the following.");
		lore.add("- Deepslate, diorite, andesite, granite-");
		lore.add("- cobblestone and gravel.");
		lore.add("- Gravel when crushed give sand or flint.");
		
		return lore;
	}

	@Override
	public void updateUI() {
		//static autoUI
		useAutoUI();
		
	}

	@Override
	public void action() {
		if(isPowered()) {
			if(getOutputSlot() == -1) {
				setFailReason("No output space");
				return;
			}
			boolean playSound = false;
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);

			if(getGrid().hasPower(getActionPower())) {
				if(getOutputSlot() != -1) {
					HashMap<Material, ItemStack> crushed = getCrushedTable();
					for(ItemStack stack : getInputItems()) {
						Material spawnMat = null;
						boolean match = false;

							if(stack != null) {
								// Gravel is not in the table, so it is handled here: a roll of 0
								// gives flint, and any other roll gives sand.
								if(stack.getType().equals(Material.GRAVEL)) {
									match = true;
									if(TUMaths.rollRange(0, 1) == 0) {
										spawnMat = Material.FLINT;
									}else {
										spawnMat = Material.SAND;
									}
								}
								if(crushed.containsKey(stack.getType())){
									match = true;
									spawnMat = crushed.get(stack.getType()).getType();
								}
							}else continue;
							
						if(match) {
							playSound = true;
							// Only one item is taken and one produced per action, since the loop
							// breaks after the first match; power is charged only when something
							// was crushed.
							stack.setAmount(stack.getAmount() - 1);
							getInventory().setItem(getOutputSlot(), new ItemStack(spawnMat));
							
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							
							break;
						}
					}
				}
			}

			// The sound needs a crush and a player within 8 blocks. Otherwise, with a player
			// within 32 blocks, idle particles are shown, including after a crush when the nearest
			// player is further than 8 blocks away.
			if(playerNear) {
				if(playSound && TUMaths.isPlayerNearby(getLocation(), 8)) {
					getLocation().getWorld().playSound(getLocation(), Sound.BLOCK_ANVIL_PLACE, 0.05f, 0.7f);
				}else {
					spawnInactiveParticles();
				}
			}

		}
	}

	/**
	 * The table is built fresh on each call; deepslate gives cobblestone, which this same table
	 * maps to gravel.
	 */
	private HashMap<Material , ItemStack> getCrushedTable(){
		HashMap<Material, ItemStack> map = new HashMap<Material, ItemStack>();
		
		//Deepslate, diorite, andesite, granite, cobblestone
		
		map.put(Material.DEEPSLATE, new ItemStack(Material.COBBLESTONE));
		map.put(Material.DIORITE, new ItemStack(Material.GRAVEL));
		map.put(Material.ANDESITE, new ItemStack(Material.GRAVEL));
		map.put(Material.GRANITE, new ItemStack(Material.GRAVEL));
		map.put(Material.COBBLESTONE, new ItemStack(Material.GRAVEL));
		
		return map;
		
	}
	
	
}
