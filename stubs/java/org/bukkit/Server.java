// Stand-in for a Spigot server: its online players, Messenger, scheduler and PluginManager.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Server {
    private final Map<UUID, Player> onlinePlayers = new ConcurrentHashMap<>();
    private final Messenger messenger = new Messenger();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    /**
     * Bukkit's Server has no join method; here a player is online only once join adds it.
     */
    public void join(Player player) {
        onlinePlayers.put(player.getUniqueId(), player);
    }

    public Player getPlayer(UUID uuid) {
        return onlinePlayers.get(uuid);
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
