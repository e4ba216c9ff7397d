// Stand-in for the game's class (the real one can't be had here).
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (Minecraft.getInstance().player == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + ": not connected to a server");
        }
        Minecraft.getInstance().player.connection.send(payload);
        for (CustomPacketPayload more : payloads) {
            Minecraft.getInstance().player.connection.send(more);
        }
    }
}
