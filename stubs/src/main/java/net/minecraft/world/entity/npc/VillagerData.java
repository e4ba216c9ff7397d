// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.npc;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub's codec requires all three fields and throws on an unregistered id, whereas the game's
 * codec fills in defaults when a field is absent.
 */
public record VillagerData(Holder<VillagerType> type, Holder<VillagerProfession> profession, int level) {
    public static final Codec<VillagerData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("type").forGetter(d -> d.type().unwrapKey().orElseThrow().location()),
            ResourceLocation.CODEC.fieldOf("profession").forGetter(d -> d.profession().unwrapKey().orElseThrow().location()),
            Codec.INT.fieldOf("level").forGetter(VillagerData::level)
    ).apply(instance, (type, profession, level) -> new VillagerData(
            BuiltInRegistries.VILLAGER_TYPE.get(type).orElseThrow(),
            BuiltInRegistries.VILLAGER_PROFESSION.get(profession).orElseThrow(), level)));

    public VillagerData withType(Holder<VillagerType> newType) {
        return new VillagerData(newType, profession, level);
    }

    public VillagerData withProfession(Holder<VillagerProfession> newProfession) {
        return new VillagerData(type, newProfession, level);
    }

    public VillagerData withLevel(int newLevel) {
        return new VillagerData(type, profession, newLevel);
    }
}
