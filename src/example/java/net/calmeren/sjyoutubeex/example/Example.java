// The start: plays both hosts with the stand-ins in stubs/. The Spigot server side is started from plugin.yml, the
// Fabric client side from fabric.mod.json, joined by a connection that hands each sent payload to the server's
// Messenger; then the capture command is typed. With the argument "tracker" it runs the tracker library alone.
// Each line of standard input is a subscriber count for the YouTube Studio stand-in; end of input stops it.
package net.calmeren.sjyoutubeex.example;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.calmeren.sjyoutubeex.common.Config;
import net.calmeren.sjyoutubeex.common.YouTubeSubscriberTracker;
import net.calmeren.sjyoutubeex.spigot.api.events.SubscriberCountChangeEvent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import studio.YouTubeStudioStandIn;

public class Example {
    /**
     * Channel id the studio serves; CaptureTest expects it back as the event's bjId.
     */
    public static final String CHANNEL_ID = "UCexample";

    public static void main(String[] args) throws Exception {
        // The studio is opened first and closed last, so the hosts or tracker opened inside it are
        // closed before it is.
        try (YouTubeStudioStandIn studio = new YouTubeStudioStandIn(CHANNEL_ID)) {
            studio.setSignedIn(true);
            // Only an exact first argument "tracker" picks the tracker-only path, and any other
            // argument or none starts both hosts. The returned handle is closed when input ends,
            // which disables the plugin or closes the tracker.
            try (AutoCloseable started = args.length > 0 && args[0].equals("tracker") ? startTracker() : startHosts()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                // Each non-blank line is trimmed and becomes the studio's count. A line that is
                // not an integer makes parseInt throw NumberFormatException, which ends main after
                // the cleanup in finally.
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank()) {
                        studio.setSubscriberCount(Integer.parseInt(line.trim()));
                    }
                }
            }
        } finally {
            // Destroys every descendant process of this JVM, even when startup or parsing threw.
            ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
        }
        // Exits explicitly, so threads that are not daemons cannot keep the JVM running after
        // input ends.
        System.exit(0);
    }

    private static AutoCloseable startHosts() throws Exception {
        // The client player built below shares this UUID, so payloads it sends name a player the
        // server has online.
        Player serverPlayer = new Player("Steve", UUID.randomUUID());
        JavaPlugin plugin = startServer(serverPlayer);
        // Registered only after startServer has run onEnable, so the plugin exists to own the
        // listener; it prints each event the plugin fires.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onSubscriberCountChange(SubscriberCountChangeEvent event) {
                System.out.println("SubscriberCountChangeEvent: " + event.getPlayer().getName() + ", "
                        + event.getBjId() + ", " + event.getCount());
            }
        }, plugin);
        // Types the capture command through the dispatcher returned by startClient, after the
        // client's command is registered and its connection is set.
        startClient(new class_746(serverPlayer.getUniqueId()), serverPlayer).execute("유튜브확장 구독캡쳐");
        return plugin::onDisable;
    }

    /**
     * Monitoring starts only if connecting succeeds, with an interval argument of 1. The tracker
     * itself is returned as the handle to close.
     */
    private static AutoCloseable startTracker() {
        YouTubeSubscriberTracker tracker = Config.builder()
                .withHideAfterLogin(true)
                .withErrorHandler(e -> System.out.println("Error: " + e.getMessage()))
                .build();
        if (tracker.connectToYouTubeStudio()) {
            tracker.startMonitoring(count -> System.out.println("Subscribers: " + count), 1);
        }
        return tracker;
    }

    public static JavaPlugin startServer(Player player) throws Exception {
        // Creates the class named on the main: line of plugin.yml and enables it, then the player
        // joins, so the player is online once this returns.
        JavaPlugin plugin = (JavaPlugin) newMainClass("plugin.yml", "(?m)^main:\\s*(\\S+)");
        plugin.onEnable();
        Bukkit.getServer().join(player);
        return plugin;
    }

    public static CommandDispatcher<FabricClientCommandSource> startClient(class_746 player, Player serverPlayer)
            throws Exception {
        ((ClientModInitializer) newMainClass("fabric.mod.json", "\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"")).onInitializeClient();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        // The client player must be set before any command runs.
        class_310.method_1551().field_1724 = player;
        // Each payload the client sends goes straight to the server Messenger, as coming from
        // serverPlayer, on the sending thread.
        ClientPlayNetworking.setConnection((channel, bytes) ->
                Bukkit.getServer().getMessenger().dispatchIncomingMessage(serverPlayer, channel, bytes));
        return dispatcher;
    }

    /**
     * Reads the resource and applies the pattern, then instantiates group 1 through its public
     * no-argument constructor; for a plugin.yml line "main: a.B", group 1 is a.B. A missing
     * resource makes getResourceAsStream return null, so readAllBytes throws NullPointerException.
     * A pattern with no match throws IllegalStateException.
     */
    private static Object newMainClass(String resource, String mainPattern) throws Exception {
        String text;
        try (InputStream descriptor = Example.class.getResourceAsStream("/" + resource)) {
            text = new String(descriptor.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher matcher = Pattern.compile(mainPattern).matcher(text);
        if (!matcher.find()) {
            throw new IllegalStateException(resource + " names no main class");
        }
        return Class.forName(matcher.group(1)).getConstructor().newInstance();
    }
}
