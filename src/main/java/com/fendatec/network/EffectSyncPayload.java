/*
 * A server-to-client message carrying an entity id and an absorption amount. The client stores the
 * amount in a shared map keyed by the villager entity object.
 */
package com.fendatec.network;

import com.fendatec.client.ClientModEvents;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EffectSyncPayload(int entityId, float absorption) implements CustomPacketPayload {
    public static final Type<EffectSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fendatec", "effect_sync"));

    public static final StreamCodec<ByteBuf, EffectSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, EffectSyncPayload::entityId,
            ByteBufCodecs.FLOAT, EffectSyncPayload::absorption,
            EffectSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EffectSyncPayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // The amount is dropped when no world is loaded or the id doesn't resolve to a
            // villager, e.g. when that entity isn't loaded on this client.
            if (mc.level != null) {
                Entity entity = mc.level.getEntity(data.entityId());
                if (entity instanceof Villager companion) {
                    // A later message for the same villager replaces the earlier amount.
                    ClientModEvents.ABSORPTION_MAP.put(companion, data.absorption());
                }
            }
        });
    }
}
