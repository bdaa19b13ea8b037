// Stand-in for the Bukkit API's World: a name, weather and time; setStorm fires WeatherChangeEvent.
package org.bukkit;

import org.bukkit.event.weather.WeatherChangeEvent;

public class World {
    private final Server server;
    private final String name;
    public boolean storm, thundering;
    public int weatherDuration, thunderDuration;
    public long time;

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike Bukkit, which spawns a lightning strike entity and returns it, this stub only prints
     * a console line.
     */
    public void strikeLightning(Location loc) {
        server.print("Lightning strikes " + name + " at " + loc.getX() + ", " + loc.getY() + ", " + loc.getZ());
    }

    public void setStorm(boolean storm) {
        server.callEvent(new WeatherChangeEvent(this, storm));
        this.storm = storm;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public void setWeatherDuration(int ticks) {
        weatherDuration = ticks;
    }

    public void setThunderDuration(int ticks) {
        thunderDuration = ticks;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
