/*
 * Holds per-villager preview texture overrides in a synchronized weak map, so an entry vanishes
 * once its villager is no longer strongly referenced elsewhere.
 */
package com.fendatec.client;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public final class CompanionSkinPreviewRegistry {
    private static final Map<Villager, ResourceLocation> PREVIEW_TEXTURES = Collections.synchronizedMap(new WeakHashMap<>());

    private CompanionSkinPreviewRegistry() {
    }

    public static void setTexture(Villager villager, ResourceLocation texture) {
        PREVIEW_TEXTURES.put(villager, texture);
    }

    /**
     * Returns null when no override has been set or it was cleared.
     */
    public static ResourceLocation getTexture(Villager villager) {
        return PREVIEW_TEXTURES.get(villager);
    }

    public static void clear(Villager villager) {
        PREVIEW_TEXTURES.remove(villager);
    }
}
