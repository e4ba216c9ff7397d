/*
 * Keeps a per-owner queue of companion data tags as world saved data, always in the Overworld's
 * storage. A codec turns the map into a list of owner/tag records under "Queue" and back, copying
 * every tag in both directions so saved and live data never share tag objects; a missing "Queue"
 * loads as an empty map.
 */
package com.fendatec.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class CompanionData extends SavedData {
    private static final String DATA_ID = "companion_data";

    /**
     * One queue entry, written as the owner under "UUID" and the tag under "Data".
     */
    private record RespawnEntry(UUID ownerId, CompoundTag companionData) {
        private static final Codec<RespawnEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                UUIDUtil.CODEC.fieldOf("UUID").forGetter(RespawnEntry::ownerId),
                CompoundTag.CODEC.fieldOf("Data").forGetter(RespawnEntry::companionData)
        ).apply(instance, RespawnEntry::new));
    }

    private static final Codec<CompanionData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RespawnEntry.CODEC.listOf().optionalFieldOf("Queue", List.of()).forGetter(CompanionData::entries)
    ).apply(instance, CompanionData::fromEntries));

    private static final SavedDataType<CompanionData> TYPE = new SavedDataType<>(
            DATA_ID,
            CompanionData::new,
            CODEC
    );

    // Owner UUID -> companion data (stored in the Overworld)
    public final Map<UUID, CompoundTag> respawnQueue = new HashMap<>();

    public static CompanionData get(ServerLevel level) {
        // Goes through the server's Overworld whatever level is passed, so every dimension shares
        // one instance; the first call creates an empty one through the no-argument constructor.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }
    
    // Load and Save automatically via Codec

    private List<RespawnEntry> entries() {
        List<RespawnEntry> entries = new ArrayList<>(respawnQueue.size());
        for (Map.Entry<UUID, CompoundTag> entry : respawnQueue.entrySet()) {
            entries.add(new RespawnEntry(entry.getKey(), entry.getValue().copy()));
        }
        return entries;
    }

    /**
     * If the list holds the same owner twice, the later entry wins because put overwrites.
     */
    private static CompanionData fromEntries(List<RespawnEntry> entries) {
        CompanionData data = new CompanionData();
        for (RespawnEntry entry : entries) {
            data.respawnQueue.put(entry.ownerId(), entry.companionData().copy());
        }
        return data;
    }
}
