// Stand-in for Spigot-mapped NMS VarInt: Minecraft's VarInt encoding, the same implementation as class_8703.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.class_8703;

public class VarInt {
    public static int a(ByteBuf buf) {
        return class_8703.method_53016(buf);
    }
}
