// Stand-in for Spigot-mapped NMS PacketDataSerializer: a netty ByteBuf over another, released with it.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

public class PacketDataSerializer extends DuplicatedByteBuf {
    public PacketDataSerializer(ByteBuf buf) {
        super(buf);
    }
}
