/*
 * Runs a powered mining device that digs with the best pickaxe in its inventory. Config "Miner
 * Mode" 0 simulates digging with an ore table that depends on a virtual Y, and mode 1 breaks real
 * blocks layer by layer beneath it. action() fans one tick into drive+1 scheduled calls of
 * miningAction(), which checks power, the depth limit and output space before running the chosen
 * mode. Both modes raise the shared depth, which stops mining once it passes the configured
 * maximum; mode 0 also lowers virtualDepth and mode 1 lowers lastY. visualUpdate() keeps a
 * floating pickaxe item shown only while a player is near, and cleanup() removes it.
 */
package com.MT.xxxtrigger50xxx.Devices.Producers;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoMiner extends Device {

    private static final long serialVersionUID = 7571974070728037024L;

    /**
     * In mode 1 this is the Y of the layer being scanned; it drops by one each time a scan finds
     * nothing breakable, so later calls resume lower.
     */
    private int lastY = 0; // Tracker for where we leave off.

    /**
     * Raised once per 25 simulated digs in mode 0 and once per emptied layer in mode 1;
     * miningAction latches maxDepth when it exceeds the configured limit.
     */
    private int depth = 0; // How far down we've gone.

    /**
     * Simulated Y used only by mode 0 to set ore chances; it starts at the device's Y, drops one
     * per 25 digs and never touches real blocks.
     */
    private int virtualDepth = 0;

    /**
     * Counts successful mining calls, one per call whatever the stack size, so a redstone drop of
     * 4 adds 1.
     */
    public int mined = 0; // How many items we mined.

    /**
     * Display item shown while players are near; being transient it is not serialized, and
     * visualUpdate spawns a new one whenever the field is null.
     */
    private transient Item item = null;

    /**
     * Mode 0 digs since the last virtual layer step; reset to 0 when it reaches 25.
     */
    private int virtualDigs = 0;

    /**
     * Once set, miningAction returns at its first check; nothing in this class clears it.
     */
    private boolean maxDepth = false;

    public AutoMiner(Location loc) {
        super(loc);

        this.materialType = Material.GRANITE_SLAB;
        this.deviceName = "Auto Miner";
        this.setActionTimer(1);
        this.setGridRange(5);
        this.setUseUI(true);
        this.setRefreshInv(false);

        this.setIdlePower(1);
        this.setActionPower(8);

        this.useAutoSlots();

        // A null location leaves lastY and virtualDepth at 0.
        if(loc != null) {
            this.lastY = loc.getBlockY(); // Start the miner at the block it's on.
            // Mode 0's virtual Y starts level with the device, so its ore table begins at the real
            // height.
            this.virtualDepth = this.lastY;
        }
    }

    @Override
    public ArrayList<String> stackDescription() {
        ArrayList<String> lore = new ArrayList<>();
        lore.add("- Will mine blocks underneath it.");
        lore.add("- This requires any pickaxe to be in the input slots to operate.");
        lore.add("- Input slots are the top row of slots.");
        lore.add("- Each resource collected is placed into its own output slot.");
        lore.add("- A mover will only extract items from the output slots.");
        lore.add("- Output slots are the bottom row of slots.");

        return lore;
    }

    @Override
    public void updateUI() {
        this.useAutoUI();
    }

    @Override
    public void visualUpdate(boolean nearbyPlayer) {
        if(nearbyPlayer) {
            // Respawns the display when it is missing or no longer alive in the world.
            if(this.item == null || this.item.isDead()) {
                ItemStack stack = TUItems.createItem(Material.IRON_PICKAXE, "NO PICKUP", TUItems.basicLore("NO PICKUP"));
                this.item = this.getLocation().getWorld().dropItem(TUMaths.centerLocation(this.getLocation(), 0.5), stack);
                this.item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), "NO PICKUP"));
                this.item.setVelocity(new Vector(0, 0, 0));
            }
        } else {
            // With no player near the item is removed and the field cleared, so the next nearby
            // update spawns a fresh one.
            if(this.item != null) {
                this.item.remove();
                this.item = null;
            }
        }
    }

    /**
     * Removes the display item on teardown; the field itself is left set.
     */
    @Override
    public void cleanup() {if(this.item != null) { this.item.remove(); }}

    @Override
    public void action() {
        // With drive, one tick's action becomes drive+1 calls spread over 20 ticks: for drive 3
        // the delay is 20/4 = 5, so calls run at ticks 5, 10, 15 and 20.
        if(this.getEffectiveDrive() > 0) {
            for (int i = 0; i <= this.getEffectiveDrive(); i++) {
                // Integer division: drive 19 gives delay 1 (ticks 1 to 20), and a drive of 20 or
                // more gives delay 0, scheduling every call with no delay.
                long delay = 20 / (this.getEffectiveDrive() + 1);
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        AutoMiner.this.miningAction();
                    }
                }, delay * (i + 1));
            }
        } else {
            // Without drive the single mining step runs at once on this tick.
            miningAction();
        }
    }

    /**
     * Performs one mining step; a sound and a mined count follow only when a block or drop was
     * produced.
     */
    public void miningAction() {

        if(this.isPowered() && !maxDepth) {

            boolean playSound = false;

            // The check uses depth from earlier calls, so with a limit of 100 the step that raises
            // depth to 101 still mines and the next call latches.
            if(depth > MineMain.getPlugin().getConfig().getInt("Max Auto Miner Depth")) {
                maxDepth = true;
                return;
            }

            // Without enough grid power for a whole action nothing happens and no fail reason is
            // set here.
            if(getGrid().hasPower(this.getActionPower())) {

                if(this.getOutputSlot() == -1) {
                    this.setFailReason("No output space");
                    return;
                }

                if (this.getOutputSlot() != -1) {
                    // Read from config on every call, so a change takes effect on the next step;
                    // values other than 0 and 1 do nothing after passing the checks above.
                    int mode = MineMain.getPlugin().getConfig().getInt("Miner Mode");

                    // Only used to decide whether to show inactive particles.
                    boolean playerNear = TUMaths.isPlayerNearby(this.getLocation(), 32.0);

                    if(mode == 0) {
                        ItemStack pickaxe = this.getBestPickaxe();

                        if(pickaxe != null) {
                            // The pick is worn on every virtual dig, whatever drops.
                            MineUtil.damageItemStack(pickaxe, this.getLocation(), this.getInventory());

                            virtualDigs++;

                            // Every 25 digs count as one layer: depth rises and the virtual Y
                            // falls by one, so from Y 64 it takes 50 digs to reach Y 62.
                            if(virtualDigs >= 25) {
                                depth++;
                                virtualDepth--;
                                virtualDigs = 0;
                            }

                            // Dirt is only a starting type; either a winning ore or the stone
                            // branch below sets the final type.
                            ItemStack drop = new ItemStack(Material.DIRT);

                            HashMap<Material, Integer> chances = new HashMap<>();

                            // Positive below Y 62 and grows by one per layer; for example virtual
                            // Y 12 gives 50.
                            int distanceToSeaLevel = 62 - virtualDepth;

                            // At or above Y 62 only coal is possible, since every other ore needs
                            // virtual Y 52 or lower.
                            if(distanceToSeaLevel <= 0) {
                                chances.put(Material.COAL, 3);
                            } else {
                                // The division is integer, so ceil has nothing to round: distance
                                // 50 gives 1 + 10 = 11.
                                chances.put(Material.COAL, (int) Math.ceil(1 + (distanceToSeaLevel / 5)));
                            }

                            // Each ore unlocks at a Y threshold and grows in integer steps of the
                            // distance; at virtual Y 12 (distance 50) copper is 11, iron 6, gold
                            // 4, redstone 4 and diamond 3.
                            if(virtualDepth <= 52) { chances.put(Material.RAW_COPPER, Math.round(1 + (distanceToSeaLevel / 5))); }
                            if(virtualDepth <= 47) { chances.put(Material.RAW_IRON, Math.round(1 + (distanceToSeaLevel / 10))); }
                            if(virtualDepth <= 32) { chances.put(Material.RAW_GOLD, Math.round(1 + (distanceToSeaLevel / 15))); }
                            if(virtualDepth <= 14) { chances.put(Material.REDSTONE, Math.round(1 + (distanceToSeaLevel / 15))); }
                            if(virtualDepth <= 14) { chances.put(Material.DIAMOND, Math.round(1 + (distanceToSeaLevel / 25))); }

                            // Weaker picks lose the ores they cannot mine: a wooden pick keeps
                            // only coal and copper, a stone pick coal, copper and iron.
                            if(pickaxe.getType().equals(Material.WOODEN_PICKAXE)) {
                                chances.remove(Material.RAW_IRON);
                                chances.remove(Material.RAW_GOLD);
                                chances.remove(Material.REDSTONE);
                                chances.remove(Material.DIAMOND);
                            }

                            if(pickaxe.getType().equals(Material.STONE_PICKAXE)) {
                                chances.remove(Material.RAW_GOLD);
                                chances.remove(Material.REDSTONE);
                                chances.remove(Material.DIAMOND);
                            }

                            // Order follows the HashMap's iteration order, reversed; the first
                            // resource whose roll passes wins, so earlier entries shadow later
                            // ones.
                            ArrayList<Material> possibleResources = new ArrayList<>(chances.keySet());
                            Collections.reverse(possibleResources);

                            boolean isStone = true;

                            for(Material spawnType : possibleResources) {
                                // The value acts as a threshold on a roll between 0 and 99, so
                                // larger values win more often; a failed roll moves on to the next
                                // resource.
                                if(TUMaths.rollRange(0, 99) <= chances.get(spawnType)) {
                                    drop.setType(spawnType);

                                    // Redstone comes as a small stack and raw copper as two; other
                                    // ores stay at one.
                                    if(spawnType.equals(Material.REDSTONE)) { drop.setAmount(TUMaths.rollRange(2, 4)); }
                                    if(spawnType.equals(Material.RAW_COPPER)) { drop.setAmount(2); }

                                    isStone = false;
                                    break;
                                }
                            }

                            // When no ore roll passes, the drop becomes one of five filler blocks;
                            // a roll outside 0 to 4 keeps cobblestone.
                            if(isStone) {
                                Material stoneType = Material.COBBLESTONE;

                                switch (TUMaths.rollRange(0, 4)) {
                                    case 0:
                                        stoneType = Material.DIORITE;
                                        break;
                                    case 1:
                                        stoneType = Material.ANDESITE;
                                        break;
                                    case 2:
                                        stoneType = Material.GRANITE;
                                        break;
                                    case 3:
                                        stoneType = Material.DIRT;
                                        break;
                                    case 4:
                                        stoneType = Material.COBBLESTONE;
                                        break;
                                }

                                drop.setType(stoneType);
                            }

                            // The drop goes into whatever slot getOutputSlot reports.
                            this.getInventory().setItem(this.getOutputSlot(), drop);

                            // Power is only taken when a drop was produced; a missing pick costs
                            // nothing.
                            getGrid().consumePower(this, getActionPower());
                            this.setConsumingPower(true);

                            playSound = true;
                        } else {

                            // Without a pick no dig is counted and no power is used; particles
                            // show only when a player is within 32 blocks.
                            if(playerNear) {
                                this.spawnInactiveParticles();
                            }

                            this.setFailReason("Missing pickaxes");
                        }
                    }

                    if(mode == 1) {

                        if (this.getOutputSlot() == -1) {
                            return;
                        }

                        ArrayList<Location> solidBlocks = new ArrayList<>();

                        // The scan box is the 11 by 11 square centred on the device at layer
                        // lastY; getBlockX floors, so plus and minus 5 always spans 11 columns,
                        // giving 121 locations.
                        Location corner1 = this.getLocation();
                        corner1.setY(this.lastY);
                        corner1.setX(corner1.getX() - 5);
                        corner1.setZ(corner1.getZ() - 5);

                        Location corner2 = this.getLocation();
                        corner2.setX(corner2.getX() + 5);
                        corner2.setZ(corner2.getZ() + 5);
                        corner2.setY(this.lastY);

                        // A block qualifies when it is solid and is not a fluid, bedrock, chest,
                        // furnace, other container, carpet, device or mover.
                        for (Location location : generateLocationsInArea(corner1, corner2)) {
                            Material type = location.getBlock().getType();
                            if (!type.isAir() &&
                                    !type.equals(Material.WATER) &&
                                    !type.equals(Material.LAVA) &&
                                    !type.equals(Material.BEDROCK) &&
                                    !type.equals(Material.CHEST) &&
                                    !type.equals(Material.FURNACE) &&
                                    !(location.getBlock().getState() instanceof Container) &&
                                    !type.toString().contains("CARPET") &&
                                    Device.getDevice(location) == null &&
                                    !Mover.isMover(location)) {

                                // Blocks that have a device, mover or carpet on top of them are
                                // skipped as well.
                                Location topLoc = location.getBlock().getRelative(BlockFace.UP).getLocation();

                                if (Device.getDevice(topLoc) == null && !topLoc.getBlock().getType().toString().contains("CARPET") && !Mover.isMover(topLoc)) {
                                    solidBlocks.add(location);
                                }
                            }
                        }

                        // An empty layer moves the scan down one Y and adds depth without using a
                        // pick or power; the next call scans the new layer.
                        if (solidBlocks.size() == 0) {
                            this.lastY--;
                            this.depth++;
                        } else {

                            // The pick is chosen once per call, so every candidate block is judged
                            // against the same pick.
                            ItemStack breakingPickaxe = this.getBestPickaxe();

                            // Break the first block the best pickaxe can handle.
                            for (Location spot : solidBlocks) {

                                // With no pick the loop stops at once and nothing in the layer is
                                // touched.
                                if (breakingPickaxe == null) {

                                    if(playerNear) {
                                        this.spawnInactiveParticles();
                                    }
                                    this.setFailReason("Missing pickaxes");
                                    break;
                                }

                                Material spotType = spot.getBlock().getType();

                                // Guide which pickaxe can break what.
                                boolean canBreak = false;
                                // Wooden picks skip iron, gold, redstone and diamond ore. Stone
                                // picks skip gold, redstone and diamond ore. Both skip the
                                // deepslate kinds of those ores too. Golden, iron and better picks
                                // break anything that passed the filter, as in mode 0. A block no
                                // pick can break keeps the loop going to the next block.
                                if (breakingPickaxe.getType().equals(Material.WOODEN_PICKAXE) && (!spotType.equals(Material.IRON_ORE) && !spotType.equals(Material.GOLD_ORE) && !spotType.equals(Material.REDSTONE_ORE) && !spotType.equals(Material.DIAMOND_ORE))
                                        && !spotType.equals(Material.DEEPSLATE_IRON_ORE) && !spotType.equals(Material.DEEPSLATE_GOLD_ORE) && !spotType.equals(Material.DEEPSLATE_REDSTONE_ORE) && !spotType.equals(Material.DEEPSLATE_DIAMOND_ORE)) {
                                    canBreak = true;
                                }
                                if (breakingPickaxe.getType().equals(Material.STONE_PICKAXE) && (!spotType.equals(Material.GOLD_ORE) && !spotType.equals(Material.REDSTONE_ORE) && !spotType.equals(Material.DIAMOND_ORE))
                                        && !spotType.equals(Material.DEEPSLATE_GOLD_ORE) && !spotType.equals(Material.DEEPSLATE_REDSTONE_ORE) && !spotType.equals(Material.DEEPSLATE_DIAMOND_ORE)) {
                                    canBreak = true;
                                }
                                if (breakingPickaxe.getType().equals(Material.IRON_PICKAXE) || breakingPickaxe.getType().equals(Material.GOLDEN_PICKAXE) || breakingPickaxe.getType().equals(Material.DIAMOND_PICKAXE) || breakingPickaxe.getType().equals(Material.NETHERITE_PICKAXE)) {
                                    canBreak = true;
                                }

                                if (canBreak) {

                                    MineUtil.damageItemStack(breakingPickaxe, this.getLocation(), this.getInventory());

                                    // Each drop of the block is placed through getOutputSlot,
                                    // asked again per drop, and the block is then replaced by air
                                    // directly.
                                    for (ItemStack spotDrop : spot.getBlock().getDrops()) {
                                        this.getInventory().setItem(this.getOutputSlot(), spotDrop);
                                    }
                                    spot.getBlock().setType(Material.AIR);

                                    playSound = true;

                                    // Update grid.
                                    getGrid().consumePower(this, getActionPower());
                                    this.setConsumingPower(true);

                                    // Only one block is broken per call; the rest of the layer
                                    // waits for later calls.
                                    break;
                                }

                            }
                        }
                    }
                }
            }

            // Reached by both modes; mined grows once per successful step.
            if(playSound) {
                this.getLocation().getWorld().playSound(this.getLocation(), Sound.BLOCK_CALCITE_BREAK, 1, 1);
                mined++;
            }
        }
    }

    /**
     * Collects every valid stack whose material name contains PICKAXE from all slots of the
     * inventory, not only the input row.
     */
    private ArrayList<ItemStack> getPicks() {
        ArrayList<ItemStack> picks = new ArrayList<>();
        for(ItemStack stack : this.getInventory()) {
            if(TUItems.isValid(stack)) {
                if(stack.getType().toString().contains("PICKAXE")) {
                    picks.add(stack);
                }
            }
        }
        return picks;
    }

    /**
     * Picks the strongest pickaxe in inventory: wooden, then stone, then golden or iron (both mine
     * everything in either mode), then diamond, then netherite. Returns null when there are none.
     * Netherite ends the search early because nothing ranks higher.
     */
    private ItemStack getBestPickaxe() {
        // Among equal ranks the first one found is kept, and golden and iron never replace each
        // other, so whichever comes first stays.
        ItemStack best = null;

        for(ItemStack pickaxe : this.getPicks()) {
            if (best == null) { best = pickaxe; }
            else {
                // The checks run in sequence on the updated best and each only moves upward; a
                // wooden best meeting a diamond candidate becomes diamond at this first check and
                // no later check changes it.
                if(best.getType().equals(Material.WOODEN_PICKAXE) && !pickaxe.getType().equals(Material.WOODEN_PICKAXE)) { best = pickaxe; }
                if(best.getType().equals(Material.STONE_PICKAXE) && (pickaxe.getType().equals(Material.IRON_PICKAXE) || pickaxe.getType().equals(Material.GOLDEN_PICKAXE) || pickaxe.getType().equals(Material.DIAMOND_PICKAXE) || pickaxe.getType().equals(Material.NETHERITE_PICKAXE))) { best = pickaxe; }
                if((best.getType().equals(Material.IRON_PICKAXE) || best.getType().equals(Material.GOLDEN_PICKAXE)) && (pickaxe.getType().equals(Material.DIAMOND_PICKAXE) || pickaxe.getType().equals(Material.NETHERITE_PICKAXE))) { best = pickaxe; }
                if(best.getType().equals(Material.DIAMOND_PICKAXE) && pickaxe.getType().equals(Material.NETHERITE_PICKAXE)) { best = pickaxe; }
            }
            if(best != null) {
                if(best.getType().equals(Material.NETHERITE_PICKAXE)) {
                    break;
                }
            }
        }

        return best;
    }

    /**
     * Returns every block position in the inclusive box between the corners, x outermost then y
     * then z, in corner1's world; swapping the corners gives the same box.
     */
    public static List<Location> generateLocationsInArea(Location corner1, Location corner2) {
        List<Location> locations = new ArrayList<>();

        // Find the minimum and maximum coordinates on each axis
        int minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
        int minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
        int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());

        int maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());

        // Nested loops to iterate through the area between the two corners
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Create a new Location for each position and add it to the list
                    locations.add(new Location(corner1.getWorld(), x, y, z));
                }
            }
        }

        return locations;
    }

    /**
     * Shows the mined count and the depth, showing MAX in place of the depth once maxDepth has
     * latched.
     */
    @Override
    public ArrayList<String> extraInfoLore() {
        ArrayList<String> lore = new ArrayList<>();

        lore.add(ChatColor.GOLD + "Gathered: " + ChatColor.WHITE + this.mined);

        if(!maxDepth) {
            lore.add(ChatColor.GOLD + "Drill Depth: " + ChatColor.WHITE + this.depth);
        } else {
            lore.add(ChatColor.GOLD + "Drill Depth: " + ChatColor.WHITE + "MAX");
        }

        return lore;
    }

}
