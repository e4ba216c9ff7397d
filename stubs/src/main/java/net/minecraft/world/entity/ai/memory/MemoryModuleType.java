// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> NEAREST_HOSTILE = new MemoryModuleType<>("nearest_hostile");
    public static final MemoryModuleType<DamageSource> HURT_BY = new MemoryModuleType<>("hurt_by");
    public static final MemoryModuleType<LivingEntity> HURT_BY_ENTITY = new MemoryModuleType<>("hurt_by_entity");
    /**
     * These three hold bare Vec3 values here; the game uses a position tracker, a walk target and
     * a path.
     */
    public static final MemoryModuleType<Vec3> LOOK_TARGET = new MemoryModuleType<>("look_target");
    public static final MemoryModuleType<Vec3> WALK_TARGET = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<Vec3> PATH = new MemoryModuleType<>("path");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
