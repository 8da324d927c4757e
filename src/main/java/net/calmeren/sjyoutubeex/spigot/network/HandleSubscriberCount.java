/*
 * Handles plugin messages on the mod's channel. It reads a UUID string, a channel id string and a
 * count from the bytes, then fires a SubscriberCountChangeEvent on the server's main thread. The
 * event fires only when the UUID matches the sending player, the channel id is present and the
 * count is not negative.
 */
package net.calmeren.sjyoutubeex.spigot.network;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;
import net.calmeren.sjyoutubeex.spigot.SJYoutubeEx;
import net.calmeren.sjyoutubeex.spigot.api.events.SubscriberCountChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class HandleSubscriberCount implements PluginMessageListener {
    @Override
    public void onPluginMessageReceived(String id, Player player, byte[] bytes) {
        if (!id.equals(SJYoutubeEx.MOD_ID)) return;

        UUID uuid = null;
        String bjId = null;
        int count = -1;

        // The buffer is released in finally, so it is freed even when a read or the UUID parse
        // throws. Such an exception still propagates out of the method.
        PacketDataSerializer buf = new PacketDataSerializer(Unpooled.wrappedBuffer(bytes));
        try {
            uuid = UUID.fromString(Utf8String.a(buf, 32767));
            bjId = Utf8String.a(buf, 32767);
            count = VarInt.a(buf);
        } finally {
            buf.release();
        }

        if (uuid != null && uuid.equals(player.getUniqueId()) && bjId != null && count >= 0) {
            UUID finalUuid = uuid;
            String finalBjId = bjId;
            int finalCount = count;

            // runTask defers callEvent to the main thread, and the player is looked up again by
            // UUID when that task runs.
            Bukkit.getScheduler().runTask(SJYoutubeEx.getInstance(), () -> Bukkit.getPluginManager().callEvent(new SubscriberCountChangeEvent(Bukkit.getPlayer(finalUuid), finalBjId, finalCount)));
        }
    }
}
