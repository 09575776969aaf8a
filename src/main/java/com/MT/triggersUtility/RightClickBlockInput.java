/*
 * Collects the block a player right-clicks next. Callers construct it, optionally call setDelay,
 * then call start. start re-registers the listener and, at once or 20 ticks later, closes the
 * player's inventory, sends the optional prompt and sets player. onInteract reacts only to
 * RIGHT_CLICK_BLOCK from that player: it cancels the interaction, passes the block to inputAction,
 * clears player and unregisters.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;

/**
 * Captures the chosen player's next right click on a block and passes it to inputAction. The
 * constructor registers the listener, which is idle while player is null. Once used the listener
 * unregisters itself, and start registers it again.
 */
public class RightClickBlockInput implements Listener {

    public String startMessage;
    private Player player;
    /**
     * When true, start defers closing the inventory, prompting and arming by 20 ticks.
     */
    private boolean delay = false;

    public RightClickBlockInput(String startMessage) {
        this.startMessage = startMessage;
        PluginManager pm = MineMain.getPlugin().getServer().getPluginManager();
        pm.registerEvents(this, MineMain.getPlugin());
    }

    public String getStartMessage() {
        return startMessage;
    }

    public void setStartMessage(String startMessage) {
        this.startMessage = startMessage;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void start(Player player) {
        // Registered once, whether or not an earlier use unregistered it.
        HandlerList.unregisterAll(this);
        MineMain.getPlugin().getServer().getPluginManager().registerEvents(this, MineMain.getPlugin());
        // The listener is live during the delay but player is null, so clicks in that time are
        // ignored.
        if (delay) {
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                public void run() {
                    player.closeInventory();
                    if (startMessage != null) {
                        player.sendMessage(startMessage);
                    }
                    setPlayer(player);
                }
            }, 20);
        } else {
            player.closeInventory();
            if (startMessage != null) {
                player.sendMessage(startMessage);
            }
            setPlayer(player);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (getPlayer() != null && getPlayer().equals(event.getPlayer())) {
            // Left clicks and clicks in the air are ignored and the wait continues; cancelling
            // stops the block's normal use.
            if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                event.setCancelled(true);
                inputAction(event.getClickedBlock());
                setPlayer(null);
                HandlerList.unregisterAll(this);
            }
        }
    }

    /**
     * The default does nothing; for RIGHT_CLICK_BLOCK the argument is the clicked block.
     */
    public void inputAction(Block block) {}

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

}
