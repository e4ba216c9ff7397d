// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Sends to every player tracking the entity, and to the entity itself when it is a player. */
    public void broadcastAndSend(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.players()) {
            if (player == entity || level.isTracking(player, entity)) {
                player.connection.send(packet);
            }
        }
    }
}
