/*
 * Reports itself as not recent, yet gives the same smooth stone slab as MTVersion120.
 */
package com.MT.VersionControl;

import org.bukkit.Material;

public class MTVersionPRE118 extends MTVersion {

	@Override
	public boolean isRecent() {
		return false;
	}

	
	@Override
	public Material getReplacementSlab() {
		return Material.SMOOTH_STONE_SLAB;
	}
	
}
