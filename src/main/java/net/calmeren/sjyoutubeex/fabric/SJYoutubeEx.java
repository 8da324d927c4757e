/*
 * Client entry point that registers the subscriber-count payload and its receiver, then the
 * capture command.
 */
package net.calmeren.sjyoutubeex.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2960;
import net.calmeren.sjyoutubeex.fabric.commands.SimpleCommand;
import net.calmeren.sjyoutubeex.fabric.network.packet.SubscriberCountPacket;

public class SJYoutubeEx implements ClientModInitializer {
    /**
     * Built from the same two strings that the Spigot plugin joins with a colon into its channel
     * name.
     */
    public static final class_2960 MOD_ID = class_2960.method_43902("sj-youtube", "handshake");

    @Override
    public void onInitializeClient() {
        SubscriberCountPacket.register();

        new SimpleCommand().register();
    }
}
