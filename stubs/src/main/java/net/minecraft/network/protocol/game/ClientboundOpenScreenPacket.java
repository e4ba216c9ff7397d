// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

/** extraData holds what the server wrote for the client's menu factory, or is null when it wrote nothing. */
public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData) implements Packet<Object> {
}
