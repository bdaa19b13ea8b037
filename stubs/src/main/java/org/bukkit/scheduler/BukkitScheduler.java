// Stand-in for the Bukkit API's BukkitScheduler: tasks run on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    int runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period);

    int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);

    void cancelTask(int id);

    void cancelTasks(JavaPlugin plugin);
}
