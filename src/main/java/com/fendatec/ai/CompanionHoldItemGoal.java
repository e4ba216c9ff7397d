/*
 * Makes an idle companion now and then hold a random item from backpack slots 0–14 for a few
 * seconds. canUse rolls a 1-in-100 chance, and start puts a single-count copy of a random
 * non-empty stack in the main hand. tick counts down the hold and puts the item back if the hand
 * was emptied, and stop clears the hand. The goal never runs while a player is trading or the
 * IsAttacking flag is set.
 */
package com.fendatec.ai;

import com.fendatec.inventory.CompanionInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

public class CompanionHoldItemGoal extends Goal {
    private final Villager villager;
    /**
     * Built once in the constructor and reloaded with loadFromNBT in canUse and start before its
     * slots are scanned.
     */
    private final CompanionInventory customInventory;
    private int holdTimer;
    private ItemStack currentItem = ItemStack.EMPTY;

    public CompanionHoldItemGoal(Villager villager) {
        this.villager = villager;
        this.customInventory = new CompanionInventory(villager);
    }

    @Override
    public boolean canUse() {
        if (this.villager.getTradingPlayer() != null) return false;

        // 1% chance per tick
        if (this.villager.getRandom().nextInt(100) != 0) return false;
        
        // Prevent running if currently attacking (IsAttacking flag is on)
        boolean isAttacking = this.villager.getPersistentData().getBooleanOr("IsAttacking", false);
        if (isAttacking) return false;
        
        this.customInventory.loadFromNBT();
        
        // The goal starts only if at least one of slots 0–14 holds something.
        for (int i = 0; i < 15; i++) {
            if (!customInventory.getItem(i).isEmpty()) return true;
        }
        return false;
    }

    @Override
    public void start() {
        this.customInventory.loadFromNBT();
        
        List<ItemStack> availableItems = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            ItemStack stack = this.customInventory.getItem(i);
            if (!stack.isEmpty()) {
                availableItems.add(stack);
            }
        }

        if (!availableItems.isEmpty()) {
            // Pick a random item
            ItemStack randomItem = availableItems.get(this.villager.getRandom().nextInt(availableItems.size()));
            
            // Ensure only 1 item is visually held
            this.currentItem = randomItem.copy();
            // Only this copy is shown in the hand; the inventory stack keeps its count, so holding
            // takes nothing from the backpack.
            this.currentItem.setCount(1); 
            
            this.villager.setItemInHand(InteractionHand.MAIN_HAND, this.currentItem);
            // Hold for 160 to 300 ticks (8-15 seconds)
            this.holdTimer = 160 + this.villager.getRandom().nextInt(141); 
        }
    }

    @Override
    public boolean canContinueToUse() {
        boolean isAttacking = this.villager.getPersistentData().getBooleanOr("IsAttacking", false);
        // Holding ends when the timer reaches zero, a trade begins, or attacking starts.
        return this.holdTimer > 0 && this.villager.getTradingPlayer() == null && !isAttacking;
    }

    // The hold timer counts game ticks, so the goal is ticked on every one.
    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        this.holdTimer--;
        // Ensure the item stays in hand if something else tried to clear it
        if (this.villager.getMainHandItem().isEmpty() && !this.currentItem.isEmpty()) {
            this.villager.setItemInHand(InteractionHand.MAIN_HAND, this.currentItem);
        }
    }

    @Override
    public void stop() {
        // Clear hand
        this.villager.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Clearing the item stops tick from putting it back in the hand if the goal runs again.
        this.currentItem = ItemStack.EMPTY;
    }
}
