/*
 * A login packet carrying one flag, which the client stores in
 * CompanionHudConfig.isCompanionUnsummoned.
 */
package com.fendatec.network;

import com.fendatec.client.CompanionHudConfig;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent on every login: true when the player has no companion in the world, so the settings screen
 * offers Summon instead of Unsummon.
 */
public record SyncCompanionStatePayload(boolean showSummon) implements CustomPacketPayload {
    /**
     * The packet id under the fendatec namespace; both sides match on it.
     */
    public static final Type<SyncCompanionStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fendatec", "sync_companion_state"));

    /**
     * The wire form is a single boolean, read and written through the record's accessor and
     * constructor.
     */
    public static final StreamCodec<ByteBuf, SyncCompanionStatePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SyncCompanionStatePayload::showSummon,
            SyncCompanionStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The write happens through enqueueWork, so it runs on the game's main thread rather than the
     * network thread.
     */
    public static void handle(SyncCompanionStatePayload data, IPayloadContext context) {
        context.enqueueWork(() -> CompanionHudConfig.isCompanionUnsummoned = data.showSummon());
    }
}
