// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.projectiles;

// what can shoot a projectile
public interface ProjectileSource {
}
