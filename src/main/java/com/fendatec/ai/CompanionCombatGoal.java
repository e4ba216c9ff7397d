/*
 * Drives a companion villager's fighting for its owner while the persisted IsAttacking flag is
 * set. canUse picks a living, visible hostile near the owner. start moves a weapon, and for a bow
 * or crossbow also arrows, from backpack slots 0–14 into slots 19 and 20. tick mirrors those two
 * slots into the hands and then either charges and shoots or closes in and strikes. stop returns
 * anything start moved. Each of these methods builds its own CompanionInventory from the companion
 * and finishes its edits with setChanged.
 */
package com.fendatec.ai;

import com.fendatec.inventory.CompanionInventory;
import com.fendatec.util.CompanionEquipment;
import com.fendatec.util.CompanionTagAccess;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class CompanionCombatGoal extends Goal {
    
    private final Villager companion;
    private LivingEntity target;
    /**
     * Ticks left before the next shot, draw or swing; tick lowers it by one each call before
     * checking it.
     */
    private int attackCooldown = 0;
    /**
     * Draw ticks remaining: 10 when a bow draw begins, 16 when a crossbow load begins.
     */
    private int chargeTime = 0;
    /**
     * Set when the crossbow's 16-tick load completes, and cleared after the shot or when sight is
     * lost, so each crossbow shot needs a fresh load.
     */
    private boolean isCrossbowLoaded = false;
    
    // --- FLAGS FOR AUTO-EQUIP ---
    private boolean autoEquippedWeapon = false;
    /**
     * Like the weapon flag above, this marks a stack that start pulled from the backpack, so stop
     * knows to put it back; items the player placed in slots 19 or 20 are never flagged.
     */
    private boolean autoEquippedArrow = false;

    public CompanionCombatGoal(Villager companion) {
        this.companion = companion;
        // MOVE and LOOK keep other goals that claim movement or head control from running
        // alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private Player getOwner() {
        // The owner comes from the "OwnerUUID" persistent-data entry; the result is null when that
        // entry is absent or no player with that UUID is in this level.
        UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
        if (ownerUUID != null) return companion.level().getPlayerByUUID(ownerUUID);
        return null;
    }

    @Override
    public boolean canUse() {
        // A missing IsAttacking key counts as false, so a companion is passive until the flag is
        // written.
        if (!companion.getPersistentData().getBooleanOr("IsAttacking", false)) return false;
        Player owner = getOwner();
        if (owner == null) return false;
        
        // The search box is the owner's bounding box grown by 12 blocks each way, so it guards the
        // owner rather than itself; only Enemy instances that are alive and visible to the
        // companion qualify.
        List<LivingEntity> enemies = companion.level().getEntitiesOfClass(
                LivingEntity.class, 
                owner.getBoundingBox().inflate(12.0), 
                entity -> entity instanceof Enemy && entity.isAlive() && companion.hasLineOfSight(entity)
        );
        
        if (!enemies.isEmpty()) {
            // The first entity in the list is taken as it comes, with no sorting by distance.
            this.target = enemies.get(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        if (!companion.getPersistentData().getBooleanOr("IsAttacking", false)) return false;
        Player owner = getOwner();
        // 625 is 25 squared: the goal ends once the companion is more than 25 blocks from its
        // owner, and 400 limits the target to within 20 blocks; with no owner found, only the
        // target check applies.
        if (owner != null && companion.distanceToSqr(owner) > 625.0) return false;
        return target != null && target.isAlive() && companion.distanceToSqr(target) < 400.0;
    }

    // The timers below count game ticks, so the goal is ticked on every one.
    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        this.chargeTime = 0;
        this.isCrossbowLoaded = false;
        
        CompanionInventory inv = new CompanionInventory(companion);
        
        // --- AUTO-EQUIP WEAPON ---
        if (inv.getItem(19).isEmpty()) {
            for (int i = 0; i < 15; i++) {
                ItemStack stack = inv.getItem(i);
                if (CompanionEquipment.isCombatWeapon(stack)) {
                    inv.setItem(19, stack.copy());
                    inv.setItem(i, ItemStack.EMPTY);
                    autoEquippedWeapon = true; // Flag as borrowed
                    break;
                }
            }
        }
        
        // --- AUTO-EQUIP ARROW (Only if weapon is bow/crossbow) ---
        ItemStack activeWeapon = inv.getItem(19);
        boolean isRangedWeapon = CompanionEquipment.isBow(activeWeapon) || CompanionEquipment.isCrossbow(activeWeapon);

        // Arrows are pulled only when slot 19 now holds a bow or crossbow; the whole first stack
        // tagged as arrows moves into slot 20.
        if (isRangedWeapon && inv.getItem(20).isEmpty()) {
            for (int i = 0; i < 15; i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.is(ItemTags.ARROWS)) {
                    inv.setItem(20, stack.copy());
                    inv.setItem(i, ItemStack.EMPTY);
                    autoEquippedArrow = true; // Flag as borrowed
                    break;
                }
            }
        }
        
        inv.setChanged();
    }

    @Override
    public void tick() {
        // The target can die between goal checks, so any draw in progress is released and nothing
        // else runs this tick.
        if (target == null || !target.isAlive()) {
            if (companion.isUsingItem()) {
                companion.stopUsingItem();
            }
            return;
        }
        
        CompanionInventory inv = new CompanionInventory(companion);
        ItemStack weapon = inv.getItem(19);
        ItemStack arrow = inv.getItem(20);

        ItemStack currentMain = companion.getMainHandItem();
        // The hands show copies of slots 19 and 20. A new copy is written only when the item or
        // its components differ, for example after a hit changed the weapon's durability.
        if (!ItemStack.isSameItemSameComponents(currentMain, weapon)) {
            companion.setItemSlot(EquipmentSlot.MAINHAND, weapon.copy());
        }
        
        ItemStack currentOff = companion.getOffhandItem();
        if (!ItemStack.isSameItemSameComponents(currentOff, arrow)) {
             companion.setItemSlot(EquipmentSlot.OFFHAND, arrow.copy());
        }
        
        companion.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double distance = companion.distanceToSqr(target);
        
        boolean isBow = CompanionEquipment.isBow(weapon);
        boolean isCrossbow = CompanionEquipment.isCrossbow(weapon);
        boolean hasArrow = !arrow.isEmpty() && arrow.is(ItemTags.ARROWS);
        // Shooting needs both a bow or crossbow and arrows in slot 20; a bow with an empty arrow
        // slot falls through to the melee branch below.
        boolean canShoot = (isBow || isCrossbow) && hasArrow;

        if (attackCooldown > 0) attackCooldown--;

        if (canShoot) {
            // 100 is 10 squared: the companion walks up at speed 0.7 while beyond 10 blocks and
            // stands still to shoot once within 10.
            if (distance > 100.0) {
                companion.getNavigation().moveTo(target, 0.7);
            } else {
                companion.getNavigation().stop(); 
            }
            
            if (companion.hasLineOfSight(target)) {
                if (attackCooldown <= 0) {
                    // Bow trace: the first ready tick starts the draw with chargeTime 10, the
                    // tenth tick after that fires, and the cooldown of 10 means the next draw
                    // starts ten ticks after the shot.
                    if (isBow) {
                        if (!companion.isUsingItem()) {
                            companion.startUsingItem(InteractionHand.MAIN_HAND);
                            chargeTime = 10; 
                        } else {
                            chargeTime--;
                            if (chargeTime <= 0) {
                                companion.stopUsingItem();
                                shootArrow(weapon, arrow, inv);
                                attackCooldown = 10;
                            }
                        }
                    } 
                    else if (isCrossbow) {
                        // The crossbow works in two phases: 16 ticks of loading, then the shot
                        // fires on a later ready tick, followed by a cooldown of 15.
                        if (!isCrossbowLoaded) {
                            if (!companion.isUsingItem()) {
                                companion.startUsingItem(InteractionHand.MAIN_HAND);
                                chargeTime = 16;
                            } else {
                                chargeTime--;
                                if (chargeTime <= 0) {
                                    companion.stopUsingItem();
                                    isCrossbowLoaded = true;
                                }
                            }
                        } else {
                            shootArrow(weapon, arrow, inv);
                            isCrossbowLoaded = false;
                            attackCooldown = 15;
                        }
                    }
                }
            } else {
                // Losing sight cancels any draw and discards a loaded crossbow bolt, so firing
                // restarts from loading.
                if (companion.isUsingItem()) companion.stopUsingItem();
                isCrossbowLoaded = false; 
            }
        } else {
            if (companion.isUsingItem()) companion.stopUsingItem();
            // Melee chases at 0.85, faster than the 0.7 ranged approach, and re-paths every tick.
            companion.getNavigation().moveTo(target, 0.85);
            
            // Because the distance is squared, 5.0 means within about 2.24 blocks.
            if (distance < 5.0 && attackCooldown <= 0) {
                meleeAttack(weapon, inv);
                attackCooldown = 15;
            }
        }
    }
    
    private void meleeAttack(ItemStack weapon, CompanionInventory inv) {
        companion.swing(InteractionHand.MAIN_HAND);
        companion.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 1.0F);

        // This 2.0 is kept when the weapon has no attribute modifiers or its summed damage does
        // not exceed 1.
        float damage = 2.0F;

        // Sum all attack damage modifiers of the weapon
        if (!weapon.isEmpty() && weapon.has(DataComponents.ATTRIBUTE_MODIFIERS)) {
            ItemAttributeModifiers modifiers = weapon.get(DataComponents.ATTRIBUTE_MODIFIERS);
            if (modifiers != null) {
                // Every ATTACK_DAMAGE modifier amount is added to 1, whatever its operation; for
                // example, a single +6 modifier gives 7 damage.
                double totalDamage = 1.0; // Base unarmed damage
                for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                    if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)) {
                        totalDamage += entry.modifier().amount();
                    }
                }
                if (totalDamage > 1.0) {
                    damage = (float) totalDamage;
                }
            }
        } else if (weapon.getItem() instanceof TridentItem) { 
            damage = 9.0F; 
        }

        target.hurt(companion.damageSources().mobAttack(companion), damage);

        // --- DAMAGE AND BREAK WEAPON ITSELF ---
        if (!weapon.isEmpty() && weapon.isDamageableItem()) {
            int newDamage = weapon.getDamageValue() + 1;
            if (newDamage >= weapon.getMaxDamage()) {
                inv.setItem(19, ItemStack.EMPTY);
                companion.playSound(SoundEvents.ITEM_BREAK.value(), 1.0F, 1.0F);
            } else {
                weapon.setDamageValue(newDamage);
                inv.setItem(19, weapon);
            }
            inv.setChanged();
        }
    }
    
    private void shootArrow(ItemStack weapon, ItemStack arrow, CompanionInventory inv) {
        // The spawned projectile is always a plain arrow; the slot 20 stack only supplies the
        // count that is used up.
        Arrow projectile = new Arrow(companion.level(), companion, new ItemStack(Items.ARROW), null);
        double dx = target.getX() - companion.getX();
        // The arrow aims at one third of the target's height, measured from the projectile's spawn
        // height.
        double dy = target.getY(0.3333333333333333D) - projectile.getY();
        double dz = target.getZ() - companion.getZ();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        
        // The aim is raised by 0.2 times the horizontal distance to offset the arrow's drop; at 10
        // blocks, for example, it is lifted by 2. The arrow flies at speed 1.6 with spread 1.0.
        projectile.shoot(dx, dy + horizontalDistance * 0.2D, dz, 1.6F, 1.0F);
        companion.playSound(SoundEvents.SKELETON_SHOOT, 1.0F, 1.0F);
        companion.level().addFreshEntity(projectile);
        
        // Consume Arrow
        if (!arrow.isEmpty()) {
            arrow.shrink(1);
            if (arrow.isEmpty()) {
                inv.setItem(20, ItemStack.EMPTY);
            } else {
                inv.setItem(20, arrow);
            }
        }
        
        // --- DAMAGE AND BREAK WEAPON ITSELF ---
        if (!weapon.isEmpty() && weapon.isDamageableItem()) {
            int newDamage = weapon.getDamageValue() + 1;
            if (newDamage >= weapon.getMaxDamage()) {
                inv.setItem(19, ItemStack.EMPTY);
                companion.playSound(SoundEvents.ITEM_BREAK.value(), 1.0F, 1.0F);
            } else {
                weapon.setDamageValue(newDamage);
                inv.setItem(19, weapon);
            }
        }
        inv.setChanged();
    }

    @Override
    public void stop() {
        this.target = null;
        this.companion.getNavigation().stop();
        if (companion.isUsingItem()) companion.stopUsingItem();
        
        // --- RETURN BORROWED ITEMS TO INVENTORY ---
        CompanionInventory inv = new CompanionInventory(companion);
        
        // The borrowed weapon goes to the first empty backpack slot. If all 15 slots are full it
        // stays in slot 19, but the flag is still cleared; a weapon that broke leaves only an
        // empty stack to move.
        if (autoEquippedWeapon) {
            ItemStack weapon = inv.getItem(19);
            for (int i = 0; i < 15; i++) {
                if (inv.getItem(i).isEmpty()) {
                    inv.setItem(i, weapon.copy());
                    inv.setItem(19, ItemStack.EMPTY);
                    break;
                }
            }
            autoEquippedWeapon = false;
        }
        
        // Arrows are returned the same way, with whatever count is left after shooting.
        if (autoEquippedArrow) {
            ItemStack arrow = inv.getItem(20);
            for (int i = 0; i < 15; i++) {
                if (inv.getItem(i).isEmpty()) {
                    inv.setItem(i, arrow.copy());
                    inv.setItem(20, ItemStack.EMPTY);
                    break;
                }
            }
            autoEquippedArrow = false;
        }
        
        inv.setChanged();
    }
}
