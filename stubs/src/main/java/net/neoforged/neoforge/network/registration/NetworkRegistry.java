// Stand-in for the game's class (the real one can't be had here).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered payloads: each crosses the wire only through its StreamCodec, then runs the receiving side's handler. */
public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                          IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, toClient, toServer)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Registration<T> registration(T payload, boolean toClient) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
        if (registration == null || (toClient ? registration.toClient : registration.toServer) == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client" : "server"));
        }
        return registration;
    }

    /** Encodes the payload and decodes the copy that the other side receives. */
    public static <T extends CustomPacketPayload> T transmit(T payload, boolean toClient) {
        Registration<T> registration = registration(payload, toClient);
        ByteBuf buffer = Unpooled.buffer();
        registration.codec.encode(buffer, payload);
        T received = registration.codec.decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        return received;
    }

    public static <T extends CustomPacketPayload> void handle(T payload, Player receiver, boolean onClient) {
        Registration<T> registration = registration(payload, onClient);
        (onClient ? registration.toClient : registration.toServer).handle(payload, new IPayloadContext() {
            public Player player() {
                return receiver;
            }

            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread, whereas NeoForge's context queues
                // it for the game's main thread and completes the future later.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> toClient,
                                                                IPayloadHandler<T> toServer) {
    }
}
