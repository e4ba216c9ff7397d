// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Flies with gravity, hurts the first living entity other than its owner on its path, and sticks in blocks. */
public class Arrow extends Entity {
    private Entity owner;
    private ItemStack pickup = ItemStack.EMPTY;
    private boolean inGround;

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /**
     * The weapon argument is ignored here; the game uses it for the weapon's enchantment effects.
     */
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) {
        this(EntityType.ARROW, level);
        this.owner = owner;
        this.pickup = pickup.copy();
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public Entity getOwner() {
        return owner;
    }

    public ItemStack getPickupItem() {
        return pickup;
    }

    public boolean isInGround() {
        return inGround;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize().add(
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy);
        setDeltaMovement(direction.scale(velocity));
        // Only the yaw is set here; the game's arrow also sets its pitch from the direction.
        setYRot((float) Math.toDegrees(Math.atan2(direction.x, direction.z)));
    }

    @Override
    public void tick() {
        tickCount++;
        if (inGround || level().isClientSide()) {
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(motion.scale((double) i / steps));
            AABB probe = new AABB(p.x, p.y, p.z, p.x, p.y, p.z).inflate(0.3);
            for (LivingEntity hit : level().getEntitiesOfClass(LivingEntity.class, probe, e -> e != owner && e.isAlive())) {
                // No random critical bonus is added here, unlike the game's arrow.
                hit.hurt(damageSources().arrow(this, owner), (float) Math.ceil(motion.length() * 2.0));
                discard();
                return;
            }
            if (level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).blocksMotion()) {
                setPos(p.x, p.y, p.z);
                setDeltaMovement(Vec3.ZERO);
                inGround = true;
                return;
            }
        }
        setPos(to.x, to.y, to.z);
        setDeltaMovement(motion.scale(0.99).add(0, -0.05, 0));
    }
}
