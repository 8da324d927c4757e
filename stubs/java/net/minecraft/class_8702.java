// Stand-in for Minecraft's string encoding (intermediary class_8702): UTF-8 byte length as a VarInt, then the bytes.
// The Spigot-mapped net.minecraft.network.Utf8String calls this one implementation.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_8702 {
    public static String method_53012(ByteBuf buf, int maxLength) {
        int length = class_8703.method_53016(buf);
        // Minecraft throws DecoderException here and also checks that the buffer holds enough
        // bytes, which this stub leaves to readCharSequence.
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("String of " + length + " bytes is longer than allowed (" + maxLength + ")");
        }
        String string = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String is longer than allowed (" + maxLength + ")");
        }
        return string;
    }

    public static void method_53013(ByteBuf buf, CharSequence string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String is longer than allowed (" + maxLength + ")");
        }
        byte[] bytes = string.toString().getBytes(StandardCharsets.UTF_8);
        class_8703.method_53017(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
