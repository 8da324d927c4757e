// Stand-in for the Minecraft client (intermediary class_310): the one client and its player (field_1724), set by the host.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public volatile class_746 field_1724;

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
