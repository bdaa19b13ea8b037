// Stand-in for the Bukkit API's PlayerLevelChangeEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
    private final int newLevel;

    /**
     * Bukkit's constructor also takes the old level.
     */
    public PlayerLevelChangeEvent(Player player, int newLevel) {
        super(player);
        this.newLevel = newLevel;
    }

    public int getNewLevel() {
        return newLevel;
    }
}
