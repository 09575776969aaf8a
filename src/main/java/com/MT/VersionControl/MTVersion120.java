/*
 * Reports itself as recent and gives smooth stone slab as the replacement slab.
 */
package com.MT.VersionControl;

import org.bukkit.Material;

public class MTVersion120 extends MTVersion {

	@Override
	public boolean isRecent() {
		return true;
	}
	
	@Override
	public Material getReplacementSlab() {
		return Material.SMOOTH_STONE_SLAB;
	}
	
}
