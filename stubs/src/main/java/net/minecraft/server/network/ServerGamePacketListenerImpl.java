// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** Records every packet sent to the player and hands it to the client on the other end, if one is connected. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();
    private Consumer<Packet<?>> client = packet -> {
    };

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
        client.accept(packet);
    }

    public void connectClient(Consumer<Packet<?>> client) {
        this.client = client;
    }
}
