// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The client end of the local player's connection to the integrated server. */
public class ClientPacketListener {
    private final ServerPlayer serverPlayer;
    public final List<Packet<?>> received = new ArrayList<>();

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        serverPlayer.connection.connectClient(this::handle);
    }

    public void send(CustomPacketPayload payload) {
        NetworkRegistry.handle(NetworkRegistry.transmit(payload, false), serverPlayer, false);
    }

    public void sendCommand(String command) {
        serverPlayer.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(serverPlayer), command);
    }

    public void sendContainerClose(int containerId) {
        // Closes the server player's container directly when the id matches; the game sends a
        // close packet.
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.closeContainer();
        }
    }

    /**
     * Every packet is recorded, but only these three kinds are acted on; the game's listener
     * handles every clientbound packet.
     */
    public void handle(Packet<?> packet) {
        received.add(packet);
        Minecraft mc = Minecraft.getInstance();
        if (packet instanceof ClientboundCustomPayloadPacket custom) {
            NetworkRegistry.handle(custom.payload(), mc.player, true);
        } else if (packet instanceof ClientboundSystemChatPacket chat) {
            mc.player.displayClientMessage(chat.content(), chat.overlay());
        } else if (packet instanceof ClientboundOpenScreenPacket open) {
            MenuScreens.create(open.type(), mc, open.containerId(), open.title(), open.extraData());
        }
    }
}
