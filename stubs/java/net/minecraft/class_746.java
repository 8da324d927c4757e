// Stand-in for Minecraft's client player (intermediary class_746): its UUID, and chat lines shown on standard output.
package net.minecraft;

import java.util.UUID;

public class class_746 {
    private final UUID uuid;

    public class_746(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(message.literal().replaceAll("§.", ""));
    }
}
