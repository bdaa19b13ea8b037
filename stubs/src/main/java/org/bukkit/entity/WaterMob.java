// Stand-in for the Bukkit API's WaterMob.
package org.bukkit.entity;

public interface WaterMob extends LivingEntity {
}
