/*
 * Collects the item a player clicks next in any inventory. Callers construct it, optionally call
 * setDelay, then call start. start re-registers the listener and, either at once or 20 ticks
 * later, sends the optional prompt and sets player. onClick cancels that player's click, hands the
 * clicked item to inputAction, clears player and unregisters.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

/**
 * Captures the chosen player's next inventory click and passes the clicked item to inputAction.
 * The constructor registers the listener, which is idle while player is null. Once used the
 * listener unregisters itself, and start registers it again.
 */
public class InventoryClickInput implements Listener {

    public String startMessage;
    private Player player;
    /**
     * When true, start waits 20 ticks (one second at the normal tick rate) before prompting and
     * arming.
     */
    private boolean delay = false;

    public InventoryClickInput(String startMessage) {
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
        // In the delayed branch the listener is already registered but player stays null, so
        // clicks during those 20 ticks are ignored.
        if (delay) {
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                public void run() {
                    if (startMessage != null) {
                        player.sendMessage(startMessage);
                    }
                    setPlayer(player);
                }
            }, 20);
        } else {
            if (startMessage != null) {
                player.sendMessage(startMessage);
            }
            setPlayer(player);
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // A click whose current item is null is ignored, and the wait goes on.
        if (getPlayer() != null && getPlayer().equals(player) && event.getCurrentItem() != null) {
            // Cancelling keeps the clicked item where it is.
            event.setCancelled(true);
            inputAction(event.getCurrentItem());
            setPlayer(null);
            HandlerList.unregisterAll(this);
        }
    }

    public void inputAction(ItemStack item) {}

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

}
