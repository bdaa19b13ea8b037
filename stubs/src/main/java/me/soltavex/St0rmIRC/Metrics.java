// Stand-in for the plug-in statistics service that St0rmIRC starts: it sends nothing anywhere.
package me.soltavex.St0rmIRC;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }

    public boolean start() {
        return true;
    }
}
