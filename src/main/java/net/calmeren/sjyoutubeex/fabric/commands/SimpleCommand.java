/*
 * Adds a client command with one subcommand that schedules YoutubeExtension.startCapture. It also
 * reports the fabric platform and a fixed game version to the command-manager contract.
 */
package net.calmeren.sjyoutubeex.fabric.commands;

import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.calmeren.sjcore.common.manager.CommandManager;
import net.calmeren.sjcore.common.util.SJScheduler;
import net.calmeren.sjyoutubeex.fabric.util.YoutubeExtension;

public class SimpleCommand implements CommandManager {

    @Override
    public void register() {
        // The command tree is built inside this callback, which is what supplies the dispatcher.
        ClientCommandRegistrationCallback.EVENT.register((commandDispatcher, commandBuildContext) -> {
            commandDispatcher.register(ClientCommandManager.literal("유튜브확장")
                    .then(ClientCommandManager.literal("구독캡쳐").executes(commandContext -> {
                        // The capture is handed to SJScheduler with a zero-second delay instead of
                        // being called directly. The executor then returns 1, Brigadier's success
                        // count.
                        SJScheduler.runTask(0L, TimeUnit.SECONDS, YoutubeExtension::startCapture);
                        return 1;
                    })));
        });
    }

    @Override
    public void unRegister() {

    }

    @Override
    public String MinecraftPlatform() {
        return "fabric";
    }

    @Override
    public String MinecraftVersion() {
        return "1.21.4";
    }
}
