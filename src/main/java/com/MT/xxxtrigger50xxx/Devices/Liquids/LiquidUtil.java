/*
 * Finds the devices reachable through pipe networks built from stone walls, and decides once per
 * chunk whether that chunk holds oil. getConnectedDevices starts at each pipe block touching the
 * source and spreads wave by wave through blocks of the same wall material or its polished
 * junction block. A device is collected only when it sits next to a junction block and accepts the
 * requested liquid. The oil result is kept in each chunk's persistent data under one key, so a
 * chunk keeps its roll after restarts.
 */
package com.MT.xxxtrigger50xxx.Devices.Liquids;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.persistence.PersistentDataType;

public class LiquidUtil
{
    //Does the chunk have oil?
    private static NamespacedKey oilKey = new NamespacedKey(MineMain.getPlugin(), "OilChunk");

    /**
     * Returns the set of devices that accept liquidType and touch a junction block on a pipe
     * network next to source. The set is empty if no wall pipe touches source.
     */
    public static HashSet<Device> getConnectedDevices(Block source, Device.LiquidType liquidType)
    {
        HashSet<Device> attachedDevices = new HashSet<Device>();

        ArrayList<BlockFace> faces = new ArrayList<BlockFace>();
        faces.add(BlockFace.UP); faces.add(BlockFace.DOWN);
        faces.add(BlockFace.EAST); faces.add(BlockFace.WEST);
        faces.add(BlockFace.NORTH); faces.add(BlockFace.SOUTH);

        // Kept across all six start faces, so checkFace does not queue blocks already walked from
        // an earlier face.
        HashSet<Block> scannedPiping = new HashSet<Block>();
        ArrayList<Block> unscannedPiping = new ArrayList<Block>();

        for(BlockFace face : faces)
        {
            Block sourceBlock = source.getRelative(face);

            if(isPipeBlock(sourceBlock)==false) continue;

            // The wall type of the first pipe fixes the material for this walk, so andesite,
            // granite and diorite networks stay separate even where they touch.
            Material wallMat = sourceBlock.getType();
            Material junctionMat = getJunctionMaterial(wallMat);

            unscannedPiping.add(sourceBlock);

            // The budget resets for each start face and is only checked after a whole wave, so one
            // walk can pass 100 blocks by up to one wave.
            int maxScans = 100;

            while (unscannedPiping.size() > 0) 
            {
                // The loop walks a copy because addCardinalPipes appends new blocks to
                // unscannedPiping during the loop.
                for(Block block : new ArrayList<Block>(unscannedPiping))
                {
                    scannedPiping.add(block);
                    unscannedPiping.remove(block);
                    
                    addCardinalPipes(block, unscannedPiping, scannedPiping, attachedDevices, liquidType, wallMat, junctionMat);

                    maxScans--;
                }

                if(maxScans <= 0) break;
            }
        }

        return attachedDevices;
    }

    /**
     * Maps a wall to its polished junction block. Anything that is not andesite or granite,
     * including diorite wall, maps to polished diorite.
     */
    private static Material getJunctionMaterial(Material mat)
    {
        if(mat.equals(Material.ANDESITE_WALL)) return Material.POLISHED_ANDESITE;
        if(mat.equals(Material.GRANITE_WALL)) return Material.POLISHED_GRANITE;
        return Material.POLISHED_DIORITE;
    }

    private static void addCardinalPipes(Block block, ArrayList<Block> unscannedPiping,
    HashSet<Block> scannedPiping, HashSet<Device> attachedDevices, Device.LiquidType liquidType, Material wallMat, Material junction)
    {
        checkFace(block, unscannedPiping, BlockFace.UP, scannedPiping, attachedDevices, liquidType, wallMat, junction);
        checkFace(block, unscannedPiping, BlockFace.DOWN, scannedPiping, attachedDevices, liquidType, wallMat, junction);
        checkFace(block, unscannedPiping, BlockFace.EAST, scannedPiping, attachedDevices, liquidType, wallMat, junction);
        checkFace(block, unscannedPiping, BlockFace.WEST, scannedPiping, attachedDevices, liquidType, wallMat, junction);
        checkFace(block, unscannedPiping, BlockFace.NORTH, scannedPiping, attachedDevices, liquidType, wallMat, junction);
        checkFace(block, unscannedPiping, BlockFace.SOUTH, scannedPiping, attachedDevices, liquidType, wallMat, junction);
    }

    /**
     * Queues the neighbour on this face if it is pipe or junction and has not been scanned yet.
     * Only junction blocks then probe their own six neighbours for devices.
     */
    private static void checkFace(Block block, ArrayList<Block> unscannedPiping, BlockFace face, 
    HashSet<Block> scannedPiping, HashSet<Device> attachedDevices, Device.LiquidType liquidType, Material wallMat, Material junctionType)
    {
        Block scanTarget = block.getRelative(face);
        Material scanType = scanTarget.getType();
        
        if(scanType.equals(wallMat) || scanType.equals(junctionType))
        {
            if(scannedPiping.contains(scanTarget) == false)
            {
                unscannedPiping.add(scanTarget);
            }
        }

        if(scanType.equals(junctionType))
        {
            checkConnectedDevice(scanTarget, BlockFace.UP, attachedDevices, liquidType);
            checkConnectedDevice(scanTarget, BlockFace.DOWN, attachedDevices, liquidType);
            checkConnectedDevice(scanTarget, BlockFace.EAST, attachedDevices, liquidType);
            checkConnectedDevice(scanTarget, BlockFace.WEST, attachedDevices, liquidType);
            checkConnectedDevice(scanTarget, BlockFace.NORTH, attachedDevices, liquidType);
            checkConnectedDevice(scanTarget, BlockFace.SOUTH, attachedDevices, liquidType);
        }
    }

    /**
     * Adds the device at the neighbouring location if there is one and it accepts the liquid. The
     * HashSet also prevents duplicates.
     */
    private static void checkConnectedDevice(Block block, BlockFace face, HashSet<Device> attachedDevices, Device.LiquidType liquidType)
    {
        Device device = Device.getDevice(block.getRelative(face).getLocation());

        if(device == null) return;
        
        if(device.acceptsLiquid(liquidType) == false) return;

        if(attachedDevices.contains(device) == false)
        {
            attachedDevices.add(device);
        }
    }

    /**
     * True once determineOil has rolled this chunk, whatever the result was.
     */
    public static boolean hasBeenScanned(Chunk chunk)
    {
        return chunk.getPersistentDataContainer().has(oilKey);
    }

    /**
     * Returns false both for chunks that were never rolled and for chunks rolled without oil.
     */
    public static boolean hasOil(Chunk chunk)
    {
        if(chunk.getPersistentDataContainer().has(oilKey))
        {
            if(chunk.getPersistentDataContainer().get(oilKey, PersistentDataType.BOOLEAN) == true)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Rolls only the first time a chunk is seen, with a 5 in 100 chance, and stores the result
     * either way. It returns true only on that first successful roll; later calls return false
     * even for an oil chunk, so callers use hasOil to read the stored result.
     */
    public static boolean determineOil(Block fromBlock)
    {
        Chunk chunk = fromBlock.getChunk();
        if(chunk.getPersistentDataContainer().has(oilKey) == false)
        {
            //roll chance out of 100
            int chance = 5;
            if(TUMaths.rollRange(0, 99) < chance)
            {
                chunk.getPersistentDataContainer().set(oilKey, PersistentDataType.BOOLEAN, true);
                return true;
            }
            chunk.getPersistentDataContainer().set(oilKey, PersistentDataType.BOOLEAN, false);
        }
        return false;
    }

    /**
     * Only the three wall types count as pipes here. A polished junction block next to a source
     * does not start a walk.
     */
    public static boolean isPipeBlock(Block block)
    {
        if(block.getType().equals(Material.DIORITE_WALL) || 
        block.getType().equals(Material.ANDESITE_WALL) || block.getType().equals(Material.GRANITE_WALL)) return true;
        return false;
    }
}
