// Stand-in for Fabric API's ClientPlayNetworking: keeps receivers, and sends a payload encoded with its C2S codec
// as (channel, bytes) to the connection that the host sets.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public class ClientPlayNetworking {
    /**
     * Receivers are only stored; nothing here ever calls one, while Fabric runs them on incoming
     * packets.
     */
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    private static volatile BiConsumer<String, byte[]> connection;

    public static void setConnection(BiConsumer<String, byte[]> connection) {
        ClientPlayNetworking.connection = connection;
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void send(T payload) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        class_9139<ByteBuf, T> codec = PayloadTypeRegistry.playC2S().get(type);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered for sending");
        }
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        // With no connection set this throws NullPointerException, where Fabric throws
        // IllegalStateException when not in game.
        connection.accept(type.id().toString(), ByteBufUtil.getBytes(buf));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
    }
}
