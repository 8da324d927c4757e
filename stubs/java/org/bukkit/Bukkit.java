// Stand-in for Bukkit's static access to the one server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import java.util.UUID;

public final class Bukkit {
    /**
     * Unlike Bukkit, which gets its server through setServer, this stub builds its own.
     */
    private static final Server SERVER = new Server();

    public static Server getServer() {
        return SERVER;
    }

    public static BukkitScheduler getScheduler() {
        return SERVER.getScheduler();
    }

    public static PluginManager getPluginManager() {
        return SERVER.getPluginManager();
    }

    public static Player getPlayer(UUID uuid) {
        return SERVER.getPlayer(uuid);
    }
}
