package com.MT.triggersUtility;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

/**
 * Static helpers: console messages, locations, faces, random numbers and inventory counting.
 */
public class TUMaths {

	/**
	 * One shared generator for all rolls.
	 */
	private static Random random = new Random();

	/**
	 * The horizontal faces in clockwise order seen from above.
	 */
	private static final BlockFace[] horizontalFaces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

	/**
	 * Prints a message on the server console.
	 */
	public static void dm(String message) {
		Bukkit.getServer().getLogger().info(message);
	}

	public static void dm(String message, ChatColor color) {
		dm(color + message);
	}

	/**
	 * @return The location as "world/x/y/z"; yaw and pitch are left out.
	 */
	public static String locationString(Location loc) {
		// Coordinates are doubles, so a block location gives "world/10.0/64.0/-5.0".
		return loc.getWorld().getName() + "/" + loc.getX() + "/" + loc.getY() + "/" + loc.getZ();
	}

	/**
	 * @param nullString What a null location gives
	 */
	public static String locationString(Location loc, String nullString) {
		if(loc == null)
			return nullString;
		return locationString(loc);
	}

	/**
	 * Reads a string made by locationString back into a location with yaw and pitch 0, so a block
	 * location comes back equal to the block's own location.
	 */
	public static Location getStringLocation(String string) {
		// getWorld gives null for a world that is not loaded, so the location then has no world.
		String[] parts = string.split("/");
		return new Location(Bukkit.getServer().getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
	}

	/**
	 * @param yOffset Height above the bottom of the block
	 * @return The middle of the location's block, yOffset above its bottom.
	 */
	public static Location centerLocation(Location loc, double yOffset) {
		// Example: x 10.7, y 64.2, z -3.4 with yOffset 1 gives 10.5, 65.0, -3.5; negative
		// coordinates round down to their block first.
		return new Location(loc.getWorld(), loc.getBlockX() + 0.5, loc.getBlockY() + yOffset, loc.getBlockZ() + 0.5);
	}

	/**
	 * @return |dx|+|dy|+|dz|, or Double.MAX_VALUE for locations in different worlds.
	 */
	public static double getManhattanDistance(Location a, Location b) {
		// Worlds are compared by identity; MAX_VALUE makes any range test fail for another world.
		if(a.getWorld() != b.getWorld())
			return Double.MAX_VALUE;
		return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ());
	}

	/**
	 * True if an online player in the same world is within range blocks (straight-line distance).
	 */
	public static boolean isPlayerNearby(Location loc, double range) {
		for(Player player : Bukkit.getOnlinePlayers()) {
			Location playerLoc = player.getLocation();
			// The world check must come first because distanceSquared throws for locations in
			// different worlds. Squaring the range avoids a root: range 5 is compared against 25.
			if(playerLoc.getWorld() == loc.getWorld() && playerLoc.distanceSquared(loc) <= range * range)
				return true;
		}
		return false;
	}

	/**
	 * Turns a horizontal face counter-clockwise seen from above: 90 gives the face to its left
	 * (NORTH to WEST), 270 the face to its right. Other faces are returned unchanged.
	 */
	public static BlockFace rotateBlockFace(BlockFace face, int degrees) {
		for(int i = 0; i < horizontalFaces.length; i++) {
			if(horizontalFaces[i] == face)
				return horizontalFaces[Math.floorMod(i - degrees / 90, horizontalFaces.length)];
		}
		return face;
	}

	public static BlockFace getOppositeFace(BlockFace face) {
		return face.getOppositeFace();
	}

	/**
	 * @return A random number from min to max, both included.
	 */
	public static int rollRange(int min, int max) {
		// Example: min 3, max 5 gives 3 plus 0 to 2. max must be at least min, since nextInt
		// throws for a bound of zero or less.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean isMultipleOf(int number, int multiple) {
		// A multiple of 0 throws ArithmeticException. Negative numbers work: -4 and 2 give true.
		return number % multiple == 0;
	}

	public static double roundDouble(double value, int places) {
		double scale = Math.pow(10, places);
		// Example: 3.14159 with 2 places gives 314.159, rounded to 314, then 3.14. Halves round
		// up.
		return Math.round(value * scale) / scale;
	}

	/**
	 * True for a whole or decimal number such as "12", "-3" or "0.5".
	 */
	public static boolean containsOnlyNumber(String string) {
		// The whole string must match, so "1.", ".5" and "+1" are false.
		return string.matches("-?[0-9]+(\\.[0-9]+)?");
	}

	/**
	 * True if the slots hold at least amount items similar to the stack, counted across slots.
	 */
	public static boolean hasStackAmount(Inventory inv, ItemStack stack, int amount) {
		int found = 0;
		for(int i = 0; i < inv.getSize(); i++) {
			ItemStack slotStack = inv.getItem(i);
			// isSimilar ignores the amount, so stacks of any size of the same item count.
			if(slotStack != null && slotStack.isSimilar(stack))
				found += slotStack.getAmount();
		}
		// An amount of 0 or less is always met.
		return found >= amount;
	}

	/**
	 * Takes up to amount items similar to the stack out of the slots, first slot first.
	 */
	public static void removeStackAmount(Inventory inv, ItemStack stack, int amount) {
		// The loop stops as soon as the amount is taken; if fewer items are present, all of them
		// are taken.
		for(int i = 0; i < inv.getSize() && amount > 0; i++) {
			ItemStack slotStack = inv.getItem(i);
			if(slotStack != null && slotStack.isSimilar(stack)) {
				int taken = Math.min(amount, slotStack.getAmount());
				amount -= taken;
				// A slot that gives all its items is emptied rather than left holding a stack of
				// 0.
				if(taken == slotStack.getAmount()) {
					inv.setItem(i, null);
				} else {
					slotStack.setAmount(slotStack.getAmount() - taken);
					// The lowered stack is written back so the inventory holds the new amount.
					inv.setItem(i, slotStack);
				}
			}
		}
	}

	public static String createStackString(ItemStack stack) {
		return TUItems.createStackString(stack);
	}

	public static ItemStack createStackFromString(String string) {
		return TUItems.createStackFromString(string);
	}

	/**
	 * True if no occluding block lies between the player's eyes and the location, tested every
	 * step blocks along the line.
	 */
	public static boolean canSee(Player player, Location loc, double step) {
		Location eye = player.getEyeLocation();
		if(eye.getWorld() != loc.getWorld())
			return false;
		Vector line = loc.toVector().subtract(eye.toVector());
		// The length must be read before normalize, which changes the vector in place.
		double length = line.length();
		Vector move = line.normalize().multiply(step);
		Location point = eye.clone();
		// step must be positive or the loop never ends. Testing stops before the full length, so
		// the target's own block is not tested; a target at the eye gives true at once.
		for(double travelled = step; travelled < length; travelled += step) {
			point.add(move);
			if(point.getBlock().getType().isOccluding())
				return false;
		}
		return true;
	}

	/**
	 * Makes the stack shine with a hidden enchantment. The recipe viewer recognises the glowing
	 * stack by this enchantment.
	 */
	public static void addGlow(ItemStack stack) {
		ItemMeta meta = stack.getItemMeta();
		// The level is fixed at 1; true lets the enchantment go on any item, and the flag hides it
		// from the lore.
		meta.addEnchant(Enchantment.ARROW_KNOCKBACK, 1, true);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		stack.setItemMeta(meta);
	}
}
