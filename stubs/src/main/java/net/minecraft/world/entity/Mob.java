// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity;

import java.util.Collection;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    /**
     * Always false in this stub; the game's Mob reports true while a leash holder is attached.
     */
    public boolean isLeashed() {
        return false;
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    @Override
    protected void aiStep() {
        if (!noAi) {
            serverAiStep();
        }
    }

    /** Goals are re-evaluated every other tick; running goals that ask for it are ticked every tick. */
    protected void serverAiStep() {
        if ((tickCount + getId()) % 2 != 0 && tickCount > 1) {
            goalSelector.tickRunningGoals(false);
            targetSelector.tickRunningGoals(false);
        } else {
            targetSelector.tick();
            goalSelector.tick();
        }
        navigation.tick();
        lookControl.tick();
    }

    @Override
    protected void dropEquipment(Collection<ItemEntity> drops) {
        // Every non-empty slot drops in full here, with none of the per-slot drop chance that the
        // game's Mob rolls.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                drops.add(new ItemEntity(level(), getX(), getY(), getZ(), stack.copy()));
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    /** Turns into another type, as infection or lightning do; the pre-conversion event may stop it. */
    public <T extends Mob> T convertTo(EntityType<T> outcome) {
        if (NeoForge.EVENT_BUS.post(new LivingConversionEvent.Pre(this, outcome)).isCanceled()) {
            return null;
        }
        T converted = outcome.create(level(), EntitySpawnReason.CONVERSION);
        converted.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        converted.setCustomName(getCustomName());
        converted.setCustomNameVisible(isCustomNameVisible());
        level().addFreshEntity(converted);
        discard();
        return converted;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract in this stub; the game's Mob first handles leashing, name
        // tags and spawn eggs.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        noAi = in.getBooleanOr("NoAI", false);
    }
}
