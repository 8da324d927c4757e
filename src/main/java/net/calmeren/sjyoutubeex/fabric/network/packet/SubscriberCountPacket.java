/*
 * Registers the payload codec for both directions and installs this class as the client receiver
 * for that payload type.
 */
package net.calmeren.sjyoutubeex.fabric.network.packet;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.calmeren.sjyoutubeex.fabric.network.impl.SubscriberCountPayload;

public class SubscriberCountPacket implements ClientPlayNetworking.PlayPayloadHandler<SubscriberCountPayload> {
    public static void register() {
        // The same TYPE and CODEC are registered for client-to-server and server-to-client before
        // the receiver below is attached.
        PayloadTypeRegistry.playC2S().register(SubscriberCountPayload.TYPE, SubscriberCountPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SubscriberCountPayload.TYPE, SubscriberCountPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(SubscriberCountPayload.TYPE, new SubscriberCountPacket());
    }

    @Override
    public void receive(SubscriberCountPayload subscriberCountPayload, ClientPlayNetworking.Context context) {

    }
}
