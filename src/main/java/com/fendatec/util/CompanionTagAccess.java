package com.fendatec.util;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;

/**
 * UUID accessors for {@link CompoundTag}, built on
 * {@code tag.read(key, UUIDUtil.CODEC)} and {@code tag.store(key, UUIDUtil.CODEC, value)}.
 */
public final class CompanionTagAccess {

    private CompanionTagAccess() {
    }

    /** Read a UUID at {@code key}, returning null if absent or malformed. */
    public static UUID getUuid(CompoundTag tag, String key) {
        // A missing key, a value of the wrong type or a malformed UUID all give null.
        return tag.read(key, UUIDUtil.CODEC).orElse(null);
    }

    /** Presence check - true when a valid UUID can be read at {@code key}. */
    public static boolean hasUuid(CompoundTag tag, String key) {
        // Fully decodes the value on each call, as getUuid does.
        return tag.read(key, UUIDUtil.CODEC).isPresent();
    }

    /** Write a UUID. Resilient to a null value (no-op) so callers can skip null checks. */
    public static void putUuid(CompoundTag tag, String key, UUID value) {
        // A null value leaves any UUID already stored under key in place; it does not remove it.
        if (value != null) {
            tag.store(key, UUIDUtil.CODEC, value);
        }
    }
}
