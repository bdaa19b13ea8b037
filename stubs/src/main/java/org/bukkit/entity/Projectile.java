// Stand-in for the Bukkit API's Projectile.
package org.bukkit.entity;

public interface Projectile extends Entity {
    LivingEntity getShooter();
}
