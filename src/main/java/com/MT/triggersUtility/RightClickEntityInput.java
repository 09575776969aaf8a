/*
 * Collects the entity a player right-clicks next, optionally only of one EntityType. The
 * constructor binds the player, replaces any pending input of that player and registers the
 * listener. The listener is therefore live before start, which only closes the inventory, plays a
 * sound and sends the optional prompt. A matching main-hand click is cancelled and passed to
 * inputAction, then remove clears the static map entry and unregisters; a quit also calls remove.
 */
package com.MT.triggersUtility;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;

/**
 * Pending entity selection, at most one per player, tracked in inputtingPlayers. Unlike the other
 * inputs, it is bound to its player at construction. It unregisters itself once used or when its
 * player quits.
 */
public class RightClickEntityInput implements Listener {

    private String startMessage;
    private Player player;
    private UUID uuid;

    /**
     * Null accepts any entity; otherwise clicks on other types are ignored and the wait goes on.
     */
    private EntityType type;

    public RightClickEntityInput(Player player, String startMessage, Plugin plugin, EntityType type) {
        // The earlier input for the same UUID is removed first, so it stops listening and the map
        // keeps one entry per player.
        if (inputtingPlayers.containsKey(player.getUniqueId())) {
            inputtingPlayers.get(player.getUniqueId()).remove();
        }
        this.startMessage = startMessage;
        this.player = player;
        this.uuid = player.getUniqueId();
        this.type = type;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        inputtingPlayers.put(uuid, this);
    }



    public String getStartMessage() {
        return startMessage;
    }

    public void start() {
        if (player != null) {
            player.closeInventory();
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
            if (startMessage != null) {
                player.sendMessage(startMessage);
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        // The event fires once per hand; skipping OFF_HAND keeps inputAction to one call per
        // click.
        if (event.getHand().equals(EquipmentSlot.OFF_HAND)) {
            return;
        }
        if (player != null) {
            if (type == null) {
                if (player.equals(event.getPlayer())) {
                    event.setCancelled(true);
                    inputAction(event.getRightClicked());
                    remove();
                }
            } else {
                if (type.equals(event.getRightClicked().getType())) {
                    if (player.equals(event.getPlayer())) {
                        event.setCancelled(true);
                        inputAction(event.getRightClicked());
                        remove();
                    }
                }
            }

        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (event.getPlayer().equals(player)) {
            remove();
        }
    }

    public void inputAction(Entity entity) {}

    public void remove() {
        inputtingPlayers.remove(uuid);
        // Clearing player makes onInteract do nothing, even for events already in flight.
        player = null;
        HandlerList.unregisterAll(this);
    }

    /**
     * Keyed by player UUID; the constructor adds entries and remove drops them.
     */
    private static HashMap<UUID, RightClickEntityInput> inputtingPlayers = new HashMap<>();
    public static boolean isInputting(Player player) {
        return inputtingPlayers.containsKey(player.getUniqueId());
    }

}
