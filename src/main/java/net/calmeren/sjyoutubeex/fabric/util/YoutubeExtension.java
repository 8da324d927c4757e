/*
 * Runs a client-side capture: it logs in through a YouTubeSubscriberTracker and, once connected,
 * polls the subscriber count every second, sending each change to the server as a
 * SubscriberCountPayload. startCapture returns early if there is no player or the tracker is
 * already logged in, and it schedules polling only after connectToYouTubeStudio succeeds. The
 * static subscriberCount holds the last reading, where -1 means no baseline yet. The static
 * scheduler holds the running task so that the task can cancel itself when a read throws.
 */
package net.calmeren.sjyoutubeex.fabric.util;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.calmeren.sjcore.common.util.SJScheduler;
import net.calmeren.sjyoutubeex.common.Config;
import net.calmeren.sjyoutubeex.common.YouTubeSubscriberTracker;
import net.calmeren.sjyoutubeex.fabric.network.impl.SubscriberCountPayload;

public class YoutubeExtension {
    /**
     * The task clears this reference with getAndSet(null) when it stops itself, handing the future
     * to cancelTask.
     */
    private static final AtomicReference<ScheduledFuture<?>> scheduler = new AtomicReference<>(null);
    private static final AtomicInteger subscriberCount = new AtomicInteger(-1);
    private static class_746 player;
    private static final String prefix = "§c[ §fSJ-Youtube §c] §f:: §r";

    /**
     * Builds a new tracker on every call, so each capture works with its own instance.
     */
    private static YouTubeSubscriberTracker getTracker() {
        return Config.builder()
                .withWebDriverManager(true)
                .withHeadless(false)
                .withHideAfterLogin(false)
                .withLoginTimeout(300)
                .withElementTimeout(30)
                .build();
    }

    public static void startCapture() {
        player = class_310.method_1551().field_1724;
        if (player == null) return;

        YouTubeSubscriberTracker currentTracker = getTracker();
        // An already logged-in tracker stops the method before any message is shown or any polling
        // starts.
        if (currentTracker == null || currentTracker.isLoggedIn()) return;

        player.method_7353(class_2561.method_43470(prefix + "§b5분내로 로그인을 완료해주세요."), false);
        // This call runs on the calling thread and returns only when the login attempt has ended.
        boolean connected = currentTracker.connectToYouTubeStudio();

        if (!connected) {
            player.method_7353(class_2561.method_43470(prefix + "§c로그인에 실패했습니다!"), false);
            // No task will use the tracker after a failed login, so it is closed here.
            currentTracker.close();
            return;
        }

        player.method_7353(class_2561.method_43470(prefix + "§a로그인에 성공했습니다! 창을 닫으면 기능이 작동하지 않으니 유의하세요."), false);
        // Reset so that the first poll of this capture sets a fresh baseline instead of comparing
        // against an earlier capture's count.
        subscriberCount.set(-1);

        // The first run is after one second, then it repeats every second.
        scheduler.set(SJScheduler.runTaskAtFixedRate(1L, 1L, TimeUnit.SECONDS, () -> {
            try {
                int newSubscriberCount = currentTracker.getSubscriberCount();

                // The first reading only sets the baseline; later changes are sent to the server.
                if (subscriberCount.get() < 0) {
                    subscriberCount.set(newSubscriberCount);
                }
                else if (subscriberCount.getAndSet(newSubscriberCount) != newSubscriberCount) {
                    ClientPlayNetworking.send(new SubscriberCountPayload(
                            player.method_5667(),
                            currentTracker.getCurrentChannelId(),
                            newSubscriberCount
                    ));
                }
            } catch (Exception e) {
                // Any exception from a poll ends the capture: the tracker is closed and the task
                // cancels itself.
                player.method_7353(class_2561.method_43470(prefix + "§c로그인이 해제되었습니다."), false);
                currentTracker.close();
                SJScheduler.cancelTask(scheduler.getAndSet(null), true);
            }
        }));
    }
}
