// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

/**
 * An arrow-like projectile.
 */
public interface AbstractArrow extends Projectile {
}
