/*
 * Declares the four meme sound events in a deferred register keyed by the mod id. Each holder is
 * filled only once the register has been registered.
 */
package com.fendatec.registry;

import com.fendatec.FendaTec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The meme sounds. Their ids match the stop-sound packets, and assets/fendatec/sounds.json maps
 * each to the file a resource pack provides.
 */
public class CompanionSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, FendaTec.MODID);

    public static final DeferredHolder<SoundEvent, SoundEvent> MEME_HURT_MONSTER = register("meme_hurt_monster");
    public static final DeferredHolder<SoundEvent, SoundEvent> MEME_HURT_PLAYER = register("meme_hurt_player");
    public static final DeferredHolder<SoundEvent, SoundEvent> MEME_DEATH = register("meme_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> MEME_IDLE = register("meme_idle");

    /**
     * Every sound id is the given name under the mod namespace, made as a variable range event.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(FendaTec.MODID, name)));
    }
}
