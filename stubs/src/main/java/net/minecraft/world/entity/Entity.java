// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, motion and flags as plain fields. The game keeps flags such as invisibility,
 * glowing and sneaking in synced entity data so that clients see changes, and these setters skip
 * that.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private boolean invisible;
    private boolean glowingTag;
    private boolean shiftKeyDown;
    private boolean removed;
    private int remainingFireTicks;
    protected boolean onGround;
    protected final Random random = new Random();
    private final SynchedEntityData entityData = new SynchedEntityData(this);
    public int tickCount;
    public boolean noPhysics;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getY(double heightFraction) {
        return y + getBbHeight() * heightFraction;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double half = type.getWidth() / 2.0;
        this.bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** Moves to another level as the game does: a copy of this entity joins there and this one is removed. */
    public Entity teleport(TeleportTransition transition) {
        ServerLevel target = transition.newLevel();
        if (target == level) {
            snapTo(transition.position().x, transition.position().y, transition.position().z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.deltaMovement());
            return this;
        }
        @SuppressWarnings("unchecked")
        Entity copy = ((EntityType<Entity>) type).create(target, EntitySpawnReason.DIMENSION_TRAVEL);
        if (copy == null) {
            return null;
        }
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registryAccess());
        saveWithoutId(out);
        copy.load(TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), out.buildResult()));
        copy.snapTo(transition.position().x, transition.position().y, transition.position().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.deltaMovement());
        removed = true;
        level.removeEntity(this);
        target.addFreshEntity(copy);
        transition.postTeleportTransition().onTransition(copy);
        return copy;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    /**
     * Builds a literal English name from the registry path, so zombie_villager gives Zombie
     * villager, whereas the game returns a translatable name from the entity type.
     */
    protected Component getTypeName() {
        String path = String.valueOf(type);
        path = path.substring(path.indexOf(':') + 1).replace('_', ' ');
        return Component.literal(Character.toUpperCase(path.charAt(0)) + path.substring(1));
    }

    public Component getDisplayName() {
        return getName();
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean isCurrentlyGlowing() {
        return glowingTag;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void igniteForTicks(int ticks) {
        remainingFireTicks = Math.max(remainingFireTicks, ticks);
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    /**
     * Always false here, while the game reports true whenever the entity rides a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public Random getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /**
     * One shared instance here, whereas the game returns its level's own damage sources.
     */
    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        if (!removed) {
            removed = true;
            level.removeEntity(this);
        }
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) {
            level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
        }
    }

    public net.minecraft.sounds.SoundSource getSoundSource() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        if (!noPhysics || deltaMovement != Vec3.ZERO) {
            move();
        }
    }

    /** Applies the motion, gravity and friction on the block grid: stops on solid ground. */
    protected void move() {
        Vec3 motion = deltaMovement;
        if (!noGravity && !noPhysics) {
            motion = motion.add(0, -0.08, 0);
        }
        double nx = x + motion.x, ny = y + motion.y, nz = z + motion.z;
        onGround = false;
        // Only the block at the landing point is tested, and only while falling. Unlike the game's
        // collision against block shapes, nothing stops sideways or upward motion through solid
        // blocks.
        if (!noPhysics && motion.y < 0 && level.getBlockState(BlockPos.containing(nx, ny, nz)).blocksMotion()) {
            ny = Math.floor(ny) + 1;
            motion = new Vec3(motion.x, 0, motion.z);
            onGround = true;
        }
        if (nx != x || ny != y || nz != z) {
            setPos(nx, ny, nz);
        }
        double friction = onGround ? 0.546 : 0.91;
        motion = new Vec3(motion.x * friction, motion.y * 0.98, motion.z * friction);
        deltaMovement = motion.length() < 0.003 ? Vec3.ZERO : motion;
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * Writes only a subset of the game's entity data and leaves out fields such as air supply,
     * fall distance and on-ground state.
     */
    public void saveWithoutId(ValueOutput out) {
        out.store("Pos", Codec.DOUBLE.listOf(), List.of(x, y, z));
        out.store("Motion", Codec.DOUBLE.listOf(), List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        out.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        out.store("UUID", UUIDUtil.CODEC, uuid);
        out.storeNullable("CustomName", ComponentSerialization.CODEC, customName);
        out.putBoolean("CustomNameVisible", customNameVisible);
        out.putBoolean("NoGravity", noGravity);
        out.putBoolean("Silent", silent);
        out.putBoolean("Invulnerable", invulnerable);
        out.putBoolean("Invisible", invisible);
        out.putBoolean("Glowing", glowingTag);
        out.putShort("Fire", (short) remainingFireTicks);
        if (!tags.isEmpty()) {
            out.store("Tags", Codec.STRING.listOf(), List.copyOf(tags));
        }
        if (persistentData != null) {
            out.store("NeoForgeData", CompoundTag.CODEC, persistentData);
        }
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        in.read("Pos", Codec.DOUBLE.listOf()).filter(p -> p.size() == 3).ifPresent(p -> setPos(p.get(0), p.get(1), p.get(2)));
        in.read("Motion", Codec.DOUBLE.listOf()).filter(p -> p.size() == 3).ifPresent(p -> deltaMovement = new Vec3(p.get(0), p.get(1), p.get(2)));
        in.read("Rotation", Codec.FLOAT.listOf()).filter(r -> r.size() == 2).ifPresent(r -> {
            yRot = r.get(0);
            xRot = r.get(1);
        });
        in.read("UUID", UUIDUtil.CODEC).ifPresent(id -> uuid = id);
        customName = in.read("CustomName", ComponentSerialization.CODEC).orElse(null);
        customNameVisible = in.getBooleanOr("CustomNameVisible", false);
        noGravity = in.getBooleanOr("NoGravity", false);
        silent = in.getBooleanOr("Silent", false);
        invulnerable = in.getBooleanOr("Invulnerable", false);
        invisible = in.getBooleanOr("Invisible", false);
        glowingTag = in.getBooleanOr("Glowing", false);
        remainingFireTicks = in.getShortOr("Fire", (short) 0);
        tags.clear();
        in.read("Tags", Codec.STRING.listOf()).ifPresent(tags::addAll);
        persistentData = in.read("NeoForgeData", CompoundTag.CODEC).orElse(null);
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) {
    }

    protected void readAdditionalSaveData(ValueInput in) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position() + "]";
    }
}
