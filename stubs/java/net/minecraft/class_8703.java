// Stand-in for Minecraft's VarInt encoding (intermediary class_8703): 7-bit groups, low first, high bit = more.
// The Spigot-mapped net.minecraft.network.VarInt calls this one implementation.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_8703 {
    public static int method_53016(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte part = buf.readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public static ByteBuf method_53017(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return buf.writeByte(value);
    }
}
