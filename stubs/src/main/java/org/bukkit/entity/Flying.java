// Stand-in for the Bukkit API's Flying.
package org.bukkit.entity;

public interface Flying extends LivingEntity {
}
