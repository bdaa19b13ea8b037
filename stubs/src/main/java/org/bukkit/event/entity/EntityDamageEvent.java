// Stand-in for the Bukkit API's EntityDamageEvent: what last hurt an entity.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
}
