/*
 * Runs the whole capture path with Example's server and client: the command is typed on the
 * client, and a server listener collects the events. It checks both login messages, that the
 * starting count of 100 sends nothing, and that 150 arrives naming the player and the channel.
 * After another tracker is built, a logout message must follow and 200 must never be sent.
 */
package net.calmeren.sjyoutubeex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.calmeren.sjyoutubeex.common.Config;
import net.calmeren.sjyoutubeex.common.YouTubeSubscriberTracker;
import net.calmeren.sjyoutubeex.spigot.api.events.SubscriberCountChangeEvent;
import net.minecraft.class_2561;
import net.minecraft.class_746;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import studio.YouTubeStudioStandIn;

class CaptureTest {
    private final List<String> chat = new CopyOnWriteArrayList<>();
    private final BlockingQueue<SubscriberCountChangeEvent> events = new LinkedBlockingQueue<>();

    @Test
    void theCommandSendsEachChangedCountToTheServerUntilTheBrowserIsLost() throws Exception {
        Player serverPlayer = new Player("Steve", UUID.randomUUID());
        try (YouTubeStudioStandIn studio = new YouTubeStudioStandIn(Example.CHANNEL_ID)) {
            studio.setSignedIn(true);
            studio.setSubscriberCount(100);
            JavaPlugin plugin = Example.startServer(serverPlayer);
            Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onSubscriberCountChange(SubscriberCountChangeEvent event) {
                    events.add(event);
                }
            }, plugin);
            // Stores each chat line as its literal text, § codes included, instead of printing it.
            class_746 player = new class_746(serverPlayer.getUniqueId()) {
                @Override
                public void method_7353(class_2561 message, boolean overlay) {
                    chat.add(message.literal());
                }
            };

            Example.startClient(player, serverPlayer).execute("유튜브확장 구독캡쳐");
            awaitChat(1, "5분내로 로그인을 완료해주세요.");
            awaitChat(2, "로그인에 성공했습니다!");
            // No event within three seconds shows that the starting count of 100 is not sent.
            assertNull(events.poll(3, TimeUnit.SECONDS));

            studio.setSubscriberCount(150);
            SubscriberCountChangeEvent event = events.poll(10, TimeUnit.SECONDS);
            assertEquals(serverPlayer, event.getPlayer());
            assertEquals(Example.CHANNEL_ID, event.getBjId());
            assertEquals(150, event.getCount());

            // Building another tracker here takes over from the one the command started, which
            // logs that one out.
            try (YouTubeSubscriberTracker other = Config.builder().withHeadless(true).build()) {
                awaitChat(3, "로그인이 해제되었습니다.");
                studio.setSubscriberCount(200);
                assertNull(events.poll(3, TimeUnit.SECONDS));
            }
            plugin.onDisable();
        }
    }

    private void awaitChat(int lines, String text) throws InterruptedException {
        for (int i = 0; i < 600 && chat.size() < lines; i++) {
            Thread.sleep(100);
        }
        assertEquals(lines, chat.size(), chat.toString());
        assertTrue(chat.get(lines - 1).contains(text), chat.toString());
    }
}
