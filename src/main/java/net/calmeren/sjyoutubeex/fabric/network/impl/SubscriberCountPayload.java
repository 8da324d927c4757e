/*
 * Immutable record of player UUID, id and count, carried on the mod channel.
 */
package net.calmeren.sjyoutubeex.fabric.network.impl;

import java.util.UUID;

import net.minecraft.class_8710;
import net.calmeren.sjyoutubeex.fabric.SJYoutubeEx;

public record SubscriberCountPayload(UUID playerUUID, String bjId, int count) implements class_8710 {
    public static final class_8710.class_9154<SubscriberCountPayload> TYPE = new class_8710.class_9154<>(SJYoutubeEx.MOD_ID);
    public static final SubscriberCountCodec CODEC = new SubscriberCountCodec();

    /**
     * Returns the one static TYPE, keyed by the mod id, which links this record to CODEC in the
     * registry.
     */
    @Override public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
