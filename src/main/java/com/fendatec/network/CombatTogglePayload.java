/*
 * A combat toggle message carrying an entity id and a toggle value. Handling it sets the entity's
 * "IsAttacking" flag in its persistent data on whichever side receives it.
 */
package com.fendatec.network;

import com.fendatec.util.CompanionTagAccess;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CombatTogglePayload(int entityId, int toggleType) implements CustomPacketPayload {
    public static final Type<CombatTogglePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fendatec", "combat_toggle"));

    public static final StreamCodec<ByteBuf, CombatTogglePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, CombatTogglePayload::entityId,
            ByteBufCodecs.INT, CombatTogglePayload::toggleType,
            CombatTogglePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CombatTogglePayload data, IPayloadContext context) {
        // Runs on the main thread, where the entity can be looked up and changed.
        context.enqueueWork(() -> {
            Player player = context.player();
            Entity entity = player.level().getEntity(data.entityId());
            if (entity != null) {
                // On the server the sender must be the entity's stored owner, or nothing changes.
                // A client-side receiver skips this check, and an unknown id is ignored.
                if (player instanceof ServerPlayer
                        && !player.getUUID().equals(CompanionTagAccess.getUuid(entity.getPersistentData(), "OwnerUUID"))) {
                    return;
                }
                // Only 1 sets the flag true; 0 or any other value clears it.
                entity.getPersistentData().putBoolean("IsAttacking", data.toggleType() == 1);
            }
        });
    }
}
