// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Keeps health, absorption, effects and equipment as plain fields, with none of the attribute
 * instances, armor or shields of the game's living entities.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorption;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private Entity lastHurtMob;
    private InteractionHand usingHand;
    private int useItemTicks;
    public int hurtTime;
    public int deathTime;
    public boolean swinging;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.EMPTY);
        }
        health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    /**
     * Every entity here gets the attribute's default value, whereas the game reads the entity's
     * own attribute instance, so per-type health and modifiers do not apply.
     */
    public float getMaxHealth() {
        return (float) Attributes.MAX_HEALTH.value().getDefaultValue();
    }

    public void heal(float amount) {
        if (health > 0) {
            setHealth(health + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        absorption = Math.max(0, amount);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public Brain<?> getBrain() {
        return brain;
    }

    /** The hurt pipeline: incoming-damage event, absorption, health, damage-post event, knockback, death. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isInvulnerable() || dead || isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        hurtTime = 10;
        brain.setMemory(MemoryModuleType.HURT_BY, source);
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            brain.setMemory(MemoryModuleType.HURT_BY_ENTITY, attacker);
            attacker.setLastHurtMob(this);
        }
        // Unlike the game, no armor, enchantment or resistance reduction and no invulnerability
        // cooldown apply here, so every hit lands at the amount the event leaves.
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        setHealth(health - (amount - absorbed));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        Entity direct = source.getDirectEntity();
        if (direct != null) {
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        // Only the empty dropEquipment hook fills the list here, whereas the game also rolls
        // loot-table drops.
        dropEquipment(drops);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
    }

    protected void dropEquipment(Collection<ItemEntity> drops) {
    }

    public void knockback(double strength, double dx, double dz) {
        // Unlike the game, strength is not scaled by knockback resistance and no knockback event
        // is posted.
        if (strength <= 0) {
            return;
        }
        Vec3 push = new Vec3(dx, 0, dz).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x / 2 - push.x, onGround ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - push.z);
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        // Samples points every 0.2 blocks and treats any motion-blocking block as opaque, whereas
        // the game casts a ray against collision shapes.
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        int steps = (int) Math.ceil(Math.sqrt(from.distanceToSqr(to)) / 0.2);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale((double) i / steps));
            if (level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    public Entity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity mob) {
        lastHurtMob = mob;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
        playSound(SoundEvents.ITEM_BREAK.value(), 0.8F, 0.8F);
    }

    public boolean isUsingItem() {
        return usingHand != null;
    }

    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
        useItemTicks = 0;
    }

    public void stopUsingItem() {
        usingHand = null;
        useItemTicks = 0;
    }

    public int getTicksUsingItem() {
        return useItemTicks;
    }

    public void swing(InteractionHand hand) {
        swinging = true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        // Any instance whose amplifier is not lower replaces the old one, even with a shorter
        // duration. The game keeps the longer duration and first posts an applicability event.
        if (old != null && old.getAmplifier() > instance.getAmplifier()) {
            return false;
        }
        activeEffects.put(instance.getEffect(), instance);
        if (instance.getEffect() == MobEffects.ABSORPTION) {
            setAbsorptionAmount(Math.max(absorption, 4 * (instance.getAmplifier() + 1)));
        }
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance));
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        if (!activeEffects.containsKey(effect) || NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, activeEffects.get(effect))).isCanceled()) {
            return false;
        }
        onEffectRemoved(activeEffects.remove(effect));
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = false;
        for (Holder<MobEffect> effect : List.copyOf(activeEffects.keySet())) {
            any |= removeEffect(effect);
        }
        return any;
    }

    private void onEffectRemoved(MobEffectInstance instance) {
        if (instance.getEffect() == MobEffects.ABSORPTION) {
            setAbsorptionAmount(0);
        }
    }

    private void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            int period = instance.getEffect() == MobEffects.REGENERATION ? 50 : instance.getEffect() == MobEffects.POISON ? 25
                    : instance.getEffect() == MobEffects.WITHER ? 40 : 0;
            period >>= instance.getAmplifier();
            if (period > 0 && tickCount % period == 0) {
                if (instance.getEffect() == MobEffects.REGENERATION) {
                    heal(1);
                } else if (health > 1 || instance.getEffect() == MobEffects.WITHER) {
                    hurt(damageSources().magic(), 1);
                }
            }
            if (!instance.tick()) {
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(instance.getEffect());
                onEffectRemoved(instance);
            }
        }
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return super.isCurrentlyGlowing() || hasEffect(MobEffects.GLOWING);
    }

    @Override
    public void tick() {
        super.tick();
        if (usingHand != null) {
            useItemTicks++;
        }
        if (level().isClientSide()) {
            return;
        }
        tickEffects();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (isDeadOrDying()) {
            tickDeath();
        } else {
            aiStep();
        }
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) {
            discard();
        }
    }

    protected void aiStep() {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putFloat("Health", health);
        out.putFloat("AbsorptionAmount", absorption);
        out.putShort("HurtTime", (short) hurtTime);
        out.putShort("DeathTime", (short) deathTime);
        if (!activeEffects.isEmpty()) {
            out.store("active_effects", MobEffectInstance.CODEC.listOf(), List.copyOf(activeEffects.values()));
        }
        ValueOutput items = out.child("equipment");
        equipment.forEach((slot, stack) -> {
            if (!stack.isEmpty()) {
                items.store(slot.name().toLowerCase(), ItemStack.CODEC, stack);
            }
        });
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        health = in.getFloatOr("Health", getMaxHealth());
        absorption = in.getFloatOr("AbsorptionAmount", 0);
        hurtTime = in.getShortOr("HurtTime", (short) 0);
        deathTime = in.getShortOr("DeathTime", (short) 0);
        activeEffects.clear();
        in.read("active_effects", MobEffectInstance.CODEC.listOf()).ifPresent(list -> list.forEach(e -> activeEffects.put(e.getEffect(), e)));
        ValueInput items = in.childOrEmpty("equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, items.read(slot.name().toLowerCase(), ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
    }
}
