/*
 * Reference-counts forced chunk loading by reason strings. Each add loads the chunk if needed,
 * forces it and records the reason. A reason is dropped by removeForceLoadedChunk or, when seconds
 * is not -1, by a scheduled task, and the chunk is unforced once its list is empty.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;

public class TUChunkLoader {

    private static HashMap<Chunk, ArrayList<String>> forcedLoadedChunks = new HashMap<>();

    /**
     * @param seconds -1 for forever
     */
    public static void addForceLoadedChunk(Chunk chunk, String reason, int seconds) {
        if (chunk != null) {
            // A chunk forced elsewhere is taken over: it is unforced here once this class's own
            // reasons run out.
            if (chunk.isForceLoaded() && !forcedLoadedChunks.containsKey(chunk)) {
                TUMaths.dm("Chunk was already force loaded, but not by TUChunkLoader", ChatColor.YELLOW);
            }
            if (!forcedLoadedChunks.containsKey(chunk)) {
                forcedLoadedChunks.put(chunk, new ArrayList<>());
            }
            // Duplicates are kept and each removal drops one, so a reason added twice must be
            // removed twice.
            forcedLoadedChunks.get(chunk).add(reason);
            if (!chunk.isLoaded()) {
                chunk.load();
            }
            chunk.setForceLoaded(true);
            if (seconds != -1) {
                // The delay is in ticks, so seconds 30 gives 600.
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                    public void run() {
                        forcedLoadedChunks.get(chunk).remove(reason);
                        if (forcedLoadedChunks.get(chunk).size() == 0) {
                            chunk.setForceLoaded(false);
                        }
                    }
                }, seconds * 20L);
            }
        } else {
            TUMaths.dm("Cannot force load chunk as it is null.", ChatColor.RED);
        }
    }

    public static void removeForceLoadedChunk(Chunk chunk, String reason) {
        // Unknown chunks are ignored; emptied entries stay in the map and printChunkInfo skips
        // them.
        if (forcedLoadedChunks.containsKey(chunk)) {
            forcedLoadedChunks.get(chunk).remove(reason);
            if (forcedLoadedChunks.get(chunk).size() == 0) {
                chunk.setForceLoaded(false);
            }
        }
    }

    public static void printChunkInfo() {
        for (Chunk chunk : new ArrayList<>(forcedLoadedChunks.keySet())) {
            if (forcedLoadedChunks.get(chunk).size() > 0) {
                TUMaths.dm("Chunk: " + chunk.getX() + ":" + chunk.getZ());
                TUMaths.dm("Reasons");
                for (String reason : forcedLoadedChunks.get(chunk)) {
                    TUMaths.dm(reason);
                }
                TUMaths.dm("");
                TUMaths.dm("");
            }
        }
    }

}
