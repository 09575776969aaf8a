/*
 * Collects one chat line from a player for a caller-defined action. A subclass overrides
 * inputAction, and callers construct it and then call start. start re-registers the listener,
 * closes the player's inventory, sends the optional prompt and arms the listener by setting
 * player. onChat cancels that player's message, and one tick later it checks the line when
 * numbersonly is set, calls inputAction, clears player and unregisters.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;

/**
 * Waits for one chat line from the chosen player and passes it to inputAction, which subclasses
 * override. The constructor registers the listener. Events are ignored while player is null. Once
 * used the listener unregisters itself, and start registers it again.
 */
public class ChatInput implements Listener {

    private String startMessage;
    /**
     * Sent in place of calling inputAction when numbersonly is set and TUMaths.containsOnlyNumber
     * rejects the line; the wait still ends afterwards.
     */
    private String numberMessage = ChatColor.RED + "An amount can only contain numbers, process aborted.";
    private Player player;
    private boolean numbersonly = false;

    public ChatInput(String startMessage, boolean numbersonly) {
        this.startMessage = startMessage;
        PluginManager pm = MineMain.getPlugin().getServer().getPluginManager();
        pm.registerEvents(this, MineMain.getPlugin());
        this.numbersonly = numbersonly;
    }

    public String getStartMessage() {
        return startMessage;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public boolean isNumbersonly() {
        return numbersonly;
    }

    public void setNumbersonly(boolean numbersonly) {
        this.numbersonly = numbersonly;
    }

    public void start(Player player) {
        // Registered once, whether or not an earlier use unregistered it.
        HandlerList.unregisterAll(this);
        MineMain.getPlugin().getServer().getPluginManager().registerEvents(this, MineMain.getPlugin());
        player.closeInventory();
        if (startMessage != null) {
            player.sendMessage(startMessage);
        }
        // Player is set last, so chat arriving before the prompt is sent is ignored.
        setPlayer(player);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        if (getPlayer() != null && getPlayer().equals(event.getPlayer())) {
            // Cancelling keeps the line from being broadcast to other players.
            event.setCancelled(true);
            // The work is handed to the main server thread one tick later, since this event can
            // fire off that thread, so inputAction always runs on the main thread.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                public void run() {
                    String message = event.getMessage();
                    if (isNumbersonly()) {
                        if (TUMaths.containsOnlyNumber(message)) {
                            inputAction(message);
                        } else {
                            event.getPlayer().sendMessage(numberMessage);
                        }
                    } else {
                        inputAction(message);
                    }
                    // This runs after both branches, so a rejected number aborts the input rather
                    // than prompting again.
                    setPlayer(null);
                    HandlerList.unregisterAll(ChatInput.this);
                }
            }, 1);

        }
    }

    public String getNumberMessage() {
        return numberMessage;
    }

    public void setNumberMessage(String numberMessage) {
        this.numberMessage = numberMessage;
    }

    /**
     * The default does nothing; subclasses receive the raw message text.
     */
    public void inputAction(String message) {}

}
