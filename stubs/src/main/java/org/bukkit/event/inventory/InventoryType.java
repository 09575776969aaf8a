// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.inventory;

/**
 * This stub has only some of the real enum's types; the real one also has MERCHANT, BEACON and
 * others.
 */
public enum InventoryType {
	CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), FURNACE(3, "Furnace"),
	WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"), ENCHANTING(2, "Enchanting"), BREWING(5, "Brewing"),
	PLAYER(41, "Player"), CREATIVE(9, "Creative"), ENDER_CHEST(27, "Ender Chest"), ANVIL(3, "Repairing"),
	HOPPER(5, "Item Hopper"), SHULKER_BOX(27, "Shulker Box"), BARREL(27, "Barrel"),
	BLAST_FURNACE(3, "Blast Furnace"), SMOKER(3, "Smoker");

	private final int size;
	private final String title;

	InventoryType(int defaultSize, String defaultTitle) {
		this.size = defaultSize;
		this.title = defaultTitle;
	}

	public int getDefaultSize() {
		return size;
	}

	public String getDefaultTitle() {
		return title;
	}
}
