// Stand-in for Bukkit's Messenger: incoming channel registrations per plugin, and dispatch of a client's
// custom payload (player, channel, bytes) to the listeners registered for that channel.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Messenger {
    private record Registration(JavaPlugin plugin, String channel, PluginMessageListener listener) {
    }

    private final List<Registration> incoming = new CopyOnWriteArrayList<>();

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        // Nothing checks the channel name or a repeated registration, both of which Bukkit
        // rejects; a repeat here delivers each message twice.
        incoming.add(new Registration(plugin, channel, listener));
    }

    public void unregisterIncomingPluginChannel(JavaPlugin plugin) {
        incoming.removeIf(registration -> registration.plugin() == plugin);
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (Registration registration : incoming) {
            if (registration.channel().equals(channel)) {
                try {
                    registration.listener().onPluginMessageReceived(channel, source, message);
                } catch (Exception e) {
                    System.err.println("Could not pass incoming plugin message to " + registration.plugin());
                    e.printStackTrace();
                }
            }
        }
    }
}
