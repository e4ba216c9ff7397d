// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Each registry starts empty here, while the game's built-in registries come filled with
     * vanilla entries and are frozen.
     */
    public static final Registry<VillagerType> VILLAGER_TYPE = new Registry<>(Registries.VILLAGER_TYPE);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);

    private BuiltInRegistries() {
    }

    public static java.util.List<Registry<?>> all() {
        return java.util.List.of(VILLAGER_TYPE, VILLAGER_PROFESSION, ITEM, SOUND_EVENT, MENU, MOB_EFFECT, ENTITY_TYPE);
    }

    public static Registry<?> byKey(net.minecraft.resources.ResourceLocation registryId) {
        for (Registry<?> registry : all()) {
            if (registry.key().location().equals(registryId)) {
                return registry;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + registryId);
    }
}
