// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Touching each holder class runs its static registrations.
        Object[] touched = {VillagerType.PLAINS, VillagerProfession.NONE, Items.AIR, MobEffects.GLOWING,
                SoundEvents.VILLAGER_NO, EntityType.VILLAGER, ParticleTypes.POOF};
        if (touched.length == 0) {
            throw new IllegalStateException();
        }
    }
}
