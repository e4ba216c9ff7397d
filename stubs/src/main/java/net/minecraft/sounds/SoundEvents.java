// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> GENERIC_EAT = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register("entity.generic.eat"));
    public static final Holder<SoundEvent> ITEM_BREAK = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register("entity.item.break"));
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent SKELETON_SHOOT = register("entity.skeleton.shoot");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
