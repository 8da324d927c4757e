/*
 * Writes the subscriber-count payload as a UUID string, then the id string (each capped at 32767),
 * then an int. Decode reads them back in that same fixed order, so the two methods must change
 * together.
 */
package net.calmeren.sjyoutubeex.fabric.network.impl;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_8702;
import net.minecraft.class_8703;
import net.minecraft.class_9139;

public class SubscriberCountCodec implements class_9139<ByteBuf, SubscriberCountPayload> {
    @Override
    public SubscriberCountPayload decode(ByteBuf buf) {
        try {
            // UUID.fromString throws on malformed text, and the catch below handles that.
            UUID playerUUID = UUID.fromString(class_8702.method_53012(buf, 32767));
            String bjId = class_8702.method_53012(buf, 32767);
            int count = class_8703.method_53016(buf);

            // Any trailing bytes are skipped, so the buffer is left fully read even when the
            // sender appended extra data.
            if (buf.isReadable()) {
                buf.skipBytes(buf.readableBytes());
            }

            return new SubscriberCountPayload(playerUUID, bjId, count);
        } catch (Exception e) {
            // On any decode error the trace is printed and a payload with null fields and count -1
            // is returned instead of throwing.
            e.printStackTrace();
            return new SubscriberCountPayload(null, null, -1);
        }
    }

    @Override
    public void encode(ByteBuf buf, SubscriberCountPayload payload) {
        try {
            class_8702.method_53013(buf, payload.playerUUID().toString(), 32767);
            class_8702.method_53013(buf, payload.bjId(), 32767);
            class_8703.method_53017(buf, payload.count());
        } catch (Exception e) {
            // A null UUID or id ends up here, and the buffer keeps whatever was written before the
            // failure.
            e.printStackTrace();
        }
    }
}
