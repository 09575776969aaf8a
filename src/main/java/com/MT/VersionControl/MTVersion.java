/*
 * Declares two per-version queries: a recency flag and a replacement slab material.
 */
package com.MT.VersionControl;

import org.bukkit.Material;

abstract public class MTVersion {

	abstract public boolean isRecent();
	
	abstract public Material getReplacementSlab();
	
}
