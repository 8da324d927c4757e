// Stand-in for Spigot-mapped NMS Utf8String: Minecraft's string encoding, the same implementation as class_8702.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.class_8702;

public class Utf8String {
    public static String a(ByteBuf buf, int maxLength) {
        return class_8702.method_53012(buf, maxLength);
    }
}
