// Stand-in for the Bukkit API's WeatherChangeEvent: true when the world turns stormy.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {
    private final World world;
    private final boolean to;

    public WeatherChangeEvent(World world, boolean to) {
        this.world = world;
        this.to = to;
    }

    public World getWorld() {
        return world;
    }

    public boolean toWeatherState() {
        return to;
    }
}
