package com.fendatec.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;

/**
 * Bridges for the ValueOutput/ValueInput serialization model so the rest of
 * the codebase can keep round-tripping plain {@link CompoundTag}s without
 * sprinkling {@code TagValueOutput.createWithContext(ProblemReporter.DISCARDING, ...)}
 * boilerplate everywhere.
 */
public final class CompanionNbt {

    private CompanionNbt() {
    }

    /** Serialize an entity (without its id) into a plain CompoundTag. */
    public static CompoundTag saveEntity(Entity entity) {
        // DISCARDING drops any serialization problems silently, so a partly failed save still
        // returns a tag.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, entity.registryAccess());
        // No type id is written, so the tag alone cannot tell which entity type to recreate.
        entity.saveWithoutId(out);
        return out.buildResult();
    }

    /** Inverse of {@link #saveEntity} - calls {@code entity.load(TagValueInput.create(...))}. */
    public static void loadEntity(Entity entity, CompoundTag tag) {
        ValueInput in = TagValueInput.create(ProblemReporter.DISCARDING, entity.registryAccess(), tag);
        // Problems while loading are discarded too, so bad fields are skipped rather than thrown.
        entity.load(in);
    }

    /** Read a stored ItemStack by codec, returning EMPTY when the key is absent. */
    public static ItemStack readItemStack(HolderLookup.Provider registries, CompoundTag parent, String key) {
        ValueInput in = TagValueInput.create(ProblemReporter.DISCARDING, registries, parent);
        // A missing key or a value that fails to decode both give ItemStack.EMPTY.
        return in.read(key, ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    /** Write a stored ItemStack by codec under {@code key} via TagValueOutput -> merge. */
    public static void writeItemStack(HolderLookup.Provider registries, CompoundTag parent, String key, ItemStack stack) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        out.store(key, ItemStack.CODEC, stack);
        // Merging replaces any existing value under key and keeps the parent's other keys.
        parent.merge(out.buildResult());
    }
}
