/*
 * Checks the codec byte by byte, then a round trip, then a malformed buffer that decodes to nulls
 * and -1.
 */
package net.calmeren.sjyoutubeex.fabric.network.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.Arrays;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class SubscriberCountCodecTest {
    @Test
    void writesMinecraftsFormatReadsItBackAndEmptiesUnreadableBytes() {
        SubscriberCountPayload payload = new SubscriberCountPayload(UUID.randomUUID(), "UC", 300);
        ByteBuf buf = Unpooled.buffer();
        SubscriberCountPayload.CODEC.encode(buf, payload);
        byte[] bytes = ByteBufUtil.getBytes(buf);
        assertEquals(36, bytes[0]);
        // 300 as a VarInt: the low seven bits, 44, plus the continuation bit give 0xAC, and 300
        // >>> 7 = 2 is the last byte.
        assertArrayEquals(new byte[] {2, 'U', 'C', (byte) 0xAC, 0x02}, Arrays.copyOfRange(bytes, 37, bytes.length));

        assertEquals(payload, SubscriberCountPayload.CODEC.decode(buf));
        // A length of 5 followed by only one byte cannot be read, and the codec returns this empty
        // payload instead of throwing.
        assertEquals(new SubscriberCountPayload(null, null, -1),
                SubscriberCountPayload.CODEC.decode(Unpooled.wrappedBuffer(new byte[] {5, 'x'})));
    }
}
