/*
 * Static helpers for world geometry and effects: a nearby-player check, tool wear, particle lines
 * and chunk outlines, lists of block centres in a box, and a gold/white label formatter. The only
 * stored value is the fixed activation range.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.util.Vector;

public class MineUtil
{
    /**
     * Radius in blocks passed to the nearby-player check in isActive.
     */
    private static int activationRange = 64;
    public static boolean isActive(Location loc)
    {
        return TUMaths.isPlayerNearby(loc, activationRange);
    }
    /**
     * Adds 2 damage per call; with a maximum durability of 250, damage 248 becomes 250 and the
     * item breaks. On break the stack is removed and no new meta is written; Inventory.remove
     * takes out every stack equal to it. The meta is cast to Damageable without a check.
     */
    public static void damageItemStack(ItemStack stack, Location location, Inventory inv)
    {
        Damageable damageable = (Damageable) stack.getItemMeta();
        damageable.setDamage(damageable.getDamage()+2);
        if(damageable.getDamage() >= stack.getType().getMaxDurability())
        {
            location.getWorld().playSound(location, Sound.ENTITY_ITEM_BREAK, 1,1);
            inv.remove(stack);
        }
        else {
            stack.setItemMeta(damageable);
        }
    }
    public static void spawnParticleLine(Location startLocation, Location endLocation, Particle particle, int particleCount, double particleSpacing) {
        World world = startLocation.getWorld();

        // Calculate the direction and distance between the start and end locations
        Vector direction = endLocation.toVector().subtract(startLocation.toVector()).normalize();
        double distance = startLocation.distance(endLocation);

        // Spawn particles along the line at regular intervals
        for (double i = 0; i < distance; i += particleSpacing) {
            // Calculate the location of each particle along the line
            Vector offset = direction.clone().multiply(i);
            Location particleLocation = startLocation.clone().add(offset);

            // Spawn the particle
            world.spawnParticle(particle, particleLocation, particleCount);

            // Check if the particle is getting too close to the end location
            if (particleLocation.distance(endLocation) <= particleSpacing) {
                break;
            }
        }
    }

    /**
     * Bounds are inclusive and the corners may be given in any order; each block gives its centre
     * point, in the world of corner1. Corners (0,0,0) and (1,0,2) give 2×1×3 = 6 locations, with x
     * outermost and z innermost.
     */
    public static List<Location> generateLocationsInArea(Location corner1, Location corner2) {
        List<Location> locations = new ArrayList<>();

        // Get the minimum and maximum coordinates for X, Y, and Z
        int minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
        int minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
        int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());

        int maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());

        // Generate locations within the bounding box defined by minX, minY, minZ, maxX, maxY, and maxZ
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    Location location = new Location(corner1.getWorld(), x+0.5, y+0.5, z+0.5);
                    locations.add(location);
                }
            }
        }

        return locations;
    }
    /**
     * Returns the label in gold, then ": ", then the value in white.
     */
    public static String colon(String pre, String post){
        return ChatColor.GOLD+pre+": "+ChatColor.WHITE+post;
    }

    /**
     * Same stepping as spawnParticleLine but returns the points. Distance 5 at spacing 2 gives
     * points at 0, 2 and 4; at 4 the end is 1 away, within one spacing, so the loop stops.
     */
    public static ArrayList<Location> getLocationLine(Location startLocation, Location endLocation, double spacing)
    {
        ArrayList<Location> locs = new ArrayList<>();
        Vector direction = endLocation.toVector().subtract(startLocation.toVector()).normalize();
        double distance = startLocation.distance(endLocation);

        // Collect locations along the line at regular intervals
        for (double i = 0; i < distance; i += spacing) {
            Vector offset = direction.clone().multiply(i);
            Location point = startLocation.clone().add(offset);

            locs.add(point);

            if (point.distance(endLocation) <= spacing) {
                break;
            }
        }
        return locs;
    }
    public static void spawnChunkOutline(Location playerLocation, Particle particle) {
        World world = playerLocation.getWorld();
        // The arithmetic shift floors toward negative infinity, so block x -1 lands in chunk -1,
        // which covers -16 to -1.
        int chunkX = playerLocation.getBlockX() >> 4;
        int chunkZ = playerLocation.getBlockZ() >> 4;
        int yLevel = playerLocation.getBlockY();

        // Spawn particles along each edge of the chunk
        for (int x = 0; x <= 15; x++) {
            spawnParticle(world, (chunkX * 16) + x, yLevel, chunkZ * 16, particle);
            spawnParticle(world, (chunkX * 16) + x, yLevel, (chunkZ * 16) + 15, particle);
        }

        for (int z = 0; z <= 15; z++) {
            spawnParticle(world, chunkX * 16, yLevel, (chunkZ * 16) + z, particle);
            spawnParticle(world, (chunkX * 16) + 15, yLevel, (chunkZ * 16) + z, particle);
        }
    }

    private static void spawnParticle(World world, int x, int y, int z, Particle particle) {
        Location particleLocation = new Location(world, x + 0.5, y + 0.5, z + 0.5);
        // Count 1 with zero offsets and a near-zero extra value, so each particle appears at the
        // block centre and barely drifts.
        world.spawnParticle(particle, particleLocation, 1,0, 0, 0, 0.000000001);
    }
}
