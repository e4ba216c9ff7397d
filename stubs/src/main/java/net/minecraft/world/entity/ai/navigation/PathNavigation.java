// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks the mob straight toward its target, a step per tick, and stops within a block of it. */
public class PathNavigation {
    private static final double BLOCKS_PER_TICK_AT_SPEED_1 = 0.25;
    private final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Both overloads always report success here; the game's navigation returns false when it finds
     * no path.
     */
    public boolean moveTo(Entity entity, double speed) {
        this.targetEntity = entity;
        this.target = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public boolean isDone() {
        return target == null && targetEntity == null;
    }

    public double getSpeed() {
        return speed;
    }

    public void tick() {
        if (isDone()) {
            return;
        }
        Vec3 goal = targetEntity != null ? targetEntity.position() : target;
        Vec3 flat = new Vec3(goal.x - mob.getX(), 0, goal.z - mob.getZ());
        double distance = flat.length();
        if (distance < 1.0 || (targetEntity != null && !targetEntity.isAlive())) {
            stop();
            return;
        }
        Vec3 step = flat.normalize().scale(Math.min(distance - 0.5, speed * BLOCKS_PER_TICK_AT_SPEED_1));
        // Moves by setPos with no collision check, unlike the game's mob movement.
        mob.setPos(mob.getX() + step.x, mob.getY(), mob.getZ() + step.z);
        mob.setYRot((float) Math.toDegrees(Math.atan2(-flat.x, flat.z)));
    }
}
