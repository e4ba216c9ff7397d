/*
 * Moves a villager to the nearest live dropped item within 8 blocks that its baggage can take,
 * then moves the item's stack into baggage slots 0-14. canUse picks the target with hasRoomFor and
 * stores it in target; tick then walks toward it and does the transfer once within reach. Setting
 * target to null after a pickup makes canContinueToUse fail, so the game calls stop, which clears
 * the target and halts navigation.
 */
package com.fendatec.ai;

import com.fendatec.inventory.CompanionInventory;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

/**
 * Walks to a dropped item within 8 blocks and picks it up into the baggage slots 0-14, merging
 * with matching stacks first. Whatever doesn't fit stays on the ground.
 */
public class CompanionPickupItemGoal extends Goal {
    /**
     * The villager whose baggage is filled; fixed for the goal's life.
     */
    private final Villager villager;
    /**
     * Chosen in canUse and read by every tick; null means nothing to pick up.
     */
    private ItemEntity target;
    /**
     * Ticks left before the path to the target is asked for again.
     */
    private int timeToRecalcPath;

    public CompanionPickupItemGoal(Villager villager) {
        this.villager = villager;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The box grows by 8 in every direction, so items up to 8 blocks out on each axis are
        // seen; empty stacks are skipped.
        List<ItemEntity> items = villager.level().getEntitiesOfClass(ItemEntity.class, villager.getBoundingBox().inflate(8.0),
                item -> item.isAlive() && !item.getItem().isEmpty());
        CompanionInventory inventory = new CompanionInventory(villager);
        ItemEntity nearest = null;
        for (ItemEntity item : items) {
            // Items that would not fit anywhere are passed over, so a full baggage never starts
            // the goal.
            if (hasRoomFor(inventory, item.getItem()) && (nearest == null || villager.distanceToSqr(item) < villager.distanceToSqr(nearest))) {
                nearest = item;
            }
        }
        target = nearest;
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // 256 is 16 squared, so the goal gives up once the item is more than 16 blocks away.
        return target != null && target.isAlive() && !target.getItem().isEmpty() && villager.distanceToSqr(target) < 256.0;
    }

    @Override
    public void start() {
        // Zero makes the first tick ask for a path at once.
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        target = null;
        villager.getNavigation().stop();
    }

    @Override
    public void tick() {
        // 2.25 is 1.5 squared: within 1.5 blocks counts as reach.
        if (villager.distanceToSqr(target) < 2.25) {
            CompanionInventory inventory = new CompanionInventory(villager);
            // A copy, so the item on the ground keeps its stack until the transfer is done.
            ItemStack stack = target.getItem().copy();
            // Pass 0 tops up matching stacks; pass 1 puts what is left into the first empty slot,
            // so partial stacks are filled before new slots are used.
            for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
                for (int i = 0; i < 15 && !stack.isEmpty(); i++) {
                    ItemStack here = inventory.getItem(i);
                    if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                        // Example: 60 bread in a slot that holds 64 and 10 dropped gives moved =
                        // 4; pass 1 then puts the other 6 in an empty slot.
                        int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                        inventory.setItem(i, here.copyWithCount(here.getCount() + moved));
                        stack.shrink(moved);
                    } else if (pass == 1 && here.isEmpty()) {
                        inventory.setItem(i, stack.copy());
                        stack.setCount(0);
                    }
                }
            }
            inventory.setChanged();
            villager.playSound(SoundEvents.ITEM_PICKUP, 0.2F, 1.0F);
            // With no room left the remainder goes back on the ground item rather than being lost.
            if (stack.isEmpty()) {
                target.discard();
            } else {
                target.setItem(stack);
            }
            target = null;
        } else if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            villager.getNavigation().moveTo(target, 1.0);
        }
    }

    private static boolean hasRoomFor(CompanionInventory inventory, ItemStack stack) {
        for (int i = 0; i < 15; i++) {
            ItemStack here = inventory.getItem(i);
            // A slot counts as room when it is empty or holds the same item and components below
            // its stack limit.
            if (here.isEmpty() || (ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < here.getMaxStackSize())) {
                return true;
            }
        }
        return false;
    }
}
