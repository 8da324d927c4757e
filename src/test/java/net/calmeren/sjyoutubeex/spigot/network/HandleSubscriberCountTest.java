/*
 * Feeds encoded payloads straight into the server Messenger and watches which ones the plugin
 * turns into SubscriberCountChangeEvent. Of the first four messages only the last becomes an
 * event: the others use another channel, carry a count of -1, or name a UUID that no online player
 * has. Events must fire on the scheduler's "Server thread", and none may follow onDisable.
 */
package net.calmeren.sjyoutubeex.spigot.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.calmeren.sjyoutubeex.example.Example;
import net.calmeren.sjyoutubeex.fabric.network.impl.SubscriberCountPayload;
import net.calmeren.sjyoutubeex.spigot.SJYoutubeEx;
import net.calmeren.sjyoutubeex.spigot.api.events.SubscriberCountChangeEvent;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.junit.jupiter.api.Test;

class HandleSubscriberCountTest {
    private final BlockingQueue<SubscriberCountChangeEvent> events = new LinkedBlockingQueue<>();
    /**
     * Volatile because the handler writes it on the server thread and the test thread reads it.
     */
    private volatile String eventThread;

    @Test
    void countsOnTheChannelBecomeEventsOnTheMainThreadUntilThePluginIsDisabled() throws Exception {
        Player player = new Player("Alex", UUID.randomUUID());
        JavaPlugin plugin = Example.startServer(player);
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onSubscriberCountChange(SubscriberCountChangeEvent event) {
                eventThread = Thread.currentThread().getName();
                events.add(event);
            }
        }, plugin);
        Messenger messenger = Bukkit.getServer().getMessenger();
        // Encoded once and sent twice, before and after onDisable.
        byte[] count = encode(new SubscriberCountPayload(player.getUniqueId(), "UCtest", 300));

        // The rejected messages go first, so an event wrongly made from one of them would be
        // polled first and fail the asserts.
        messenger.dispatchIncomingMessage(player, "other:channel", count);
        messenger.dispatchIncomingMessage(player, SJYoutubeEx.MOD_ID,
                encode(new SubscriberCountPayload(player.getUniqueId(), "UCtest", -1)));
        messenger.dispatchIncomingMessage(player, SJYoutubeEx.MOD_ID,
                encode(new SubscriberCountPayload(UUID.randomUUID(), "UCtest", 100)));
        messenger.dispatchIncomingMessage(player, SJYoutubeEx.MOD_ID, count);
        SubscriberCountChangeEvent event = events.poll(5, TimeUnit.SECONDS);
        assertEquals(player, event.getPlayer());
        assertEquals("UCtest", event.getBjId());
        assertEquals(300, event.getCount());
        assertEquals("Server thread", eventThread);
        // A second poll that finds nothing shows the rejected messages made no late events.
        assertNull(events.poll(1, TimeUnit.SECONDS));

        plugin.onDisable();
        // The same bytes that made an event before are ignored after onDisable.
        messenger.dispatchIncomingMessage(player, SJYoutubeEx.MOD_ID, count);
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }

    /**
     * Returns the readable bytes of the encoded buffer, the form a client hands to the Messenger.
     */
    private static byte[] encode(SubscriberCountPayload payload) {
        ByteBuf buf = Unpooled.buffer();
        SubscriberCountPayload.CODEC.encode(buf, payload);
        return ByteBufUtil.getBytes(buf);
    }
}
