/*
 * Drives the tracker against one YouTubeStudioStandIn shared by all tests, started before the
 * first and closed after the last. Each test first sets the studio's sign-in state and count, then
 * builds trackers through Config.builder and closes them with try-with-resources. Together they
 * cover reading counts, refusing text that holds no number, two trackers kept at once, giving up
 * when no login comes, and monitoring with hideAfterLogin.
 */
package net.calmeren.sjyoutubeex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import studio.YouTubeStudioStandIn;

class YouTubeSubscriberTrackerTest {
    private static YouTubeStudioStandIn studio;
    /**
     * A copy-on-write list, because in the monitoring test the error handler runs on the monitor
     * thread while the test thread reads it.
     */
    private final List<Exception> errors = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void startStudio() throws Exception {
        studio = new YouTubeStudioStandIn("UCtest");
    }

    @AfterAll
    static void stopStudio() {
        studio.close();
    }

    @Test
    void readsTheCountAndRefusesWhatItCannotRead() throws Exception {
        studio.setSignedIn(true);
        studio.setSubscriberCount(1234);
        try (YouTubeSubscriberTracker tracker = Config.builder().withElementTimeout(5).build()) {
            // Before connecting there is nothing to read, so getSubscriberCount throws.
            assertThrows(SubscriberFetchException.class, tracker::getSubscriberCount);
            assertTrue(tracker.connectToYouTubeStudio());
            assertEquals("UCtest", tracker.getCurrentChannelId());
            assertEquals(1234, tracker.getSubscriberCount());

            studio.setSubscriberCount(56789);
            // Gives the new count a second to reach what the tracker reads.
            Thread.sleep(1000);
            assertEquals(56789, tracker.getSubscriberCount());

            // Text with no digits cannot become a count, so the read throws instead of returning a
            // number.
            studio.setSubscriberText("구독자 없음");
            Thread.sleep(1000);
            assertThrows(SubscriberFetchException.class, tracker::getSubscriberCount);

            studio.setSubscriberCount(1);
            // A newer tracker, built without withCloseExistingInstances(false), leaves the first
            // unable to read even a valid count of 1.
            try (YouTubeSubscriberTracker newer = Config.builder().withHeadless(true).build()) {
                assertThrows(SubscriberFetchException.class, tracker::getSubscriberCount);
            }
        }
    }

    @Test
    void trackersKeptSideBySideEachHaveTheirOwnBrowser() throws Exception {
        studio.setSignedIn(true);
        studio.setSubscriberCount(42);
        YouTubeSubscriberTracker second;
        try (YouTubeSubscriberTracker first = Config.builder().withHeadless(true).build()) {
            assertTrue(first.connectToYouTubeStudio());
            // second is built while first is still open. With close-existing turned off it leaves
            // first alone, and closing first when the block ends does not stop second from
            // connecting.
            second = Config.builder().withHeadless(true).withCloseExistingInstances(false).build();
        }
        try (second) {
            assertTrue(second.connectToYouTubeStudio());
            assertEquals(42, second.getSubscriberCount());
        }
    }

    @Test
    void connectGivesUpAfterTheLoginTimeout() {
        studio.setSignedIn(false);
        // With no sign-in and a login timeout of 2, connecting returns false instead of throwing,
        // and the handler gets exactly one SubscriberFetchException.
        try (YouTubeSubscriberTracker tracker = Config.builder().withHeadless(true).withLoginTimeout(2)
                .withErrorHandler(errors::add).build()) {
            assertFalse(tracker.connectToYouTubeStudio());
            assertFalse(tracker.isLoggedIn());
        }
        assertEquals(1, errors.size());
        assertInstanceOf(SubscriberFetchException.class, errors.get(0));
    }

    @Test
    void monitorsTheCountAfterSwitchingToHeadless() throws Exception {
        studio.setSignedIn(true);
        studio.setSubscriberCount(10);
        BlockingQueue<Integer> counts = new LinkedBlockingQueue<>();
        try (YouTubeSubscriberTracker tracker = Config.builder().withHideAfterLogin(true).withElementTimeout(2)
                .withErrorHandler(errors::add).build()) {
            assertTrue(tracker.connectToYouTubeStudio());
            Thread monitor = tracker.startMonitoring(counts::add, 1);
            assertEquals(10, counts.poll(30, TimeUnit.SECONDS));

            studio.setSubscriberCount(11);
            Integer count;
            // Polls may repeat 10 until the change to 11 shows, so the loop skips them. It ends on
            // null if 30 seconds pass with nothing.
            do {
                count = counts.poll(30, TimeUnit.SECONDS);
            } while (count != null && count == 10);
            assertEquals(11, count);
            assertTrue(errors.isEmpty());

            // An unreadable count during monitoring goes to the error handler, not to the count
            // consumer.
            studio.setSubscriberText("-");
            Thread.sleep(3000);
            monitor.interrupt();
            assertInstanceOf(SubscriberFetchException.class, errors.get(0));
        }
    }
}
