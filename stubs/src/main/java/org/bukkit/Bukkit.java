// Stand-in for the Bukkit API's Bukkit class: static access to the stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static Player[] getOfflinePlayers() {
        return server.getOfflinePlayers();
    }
}
