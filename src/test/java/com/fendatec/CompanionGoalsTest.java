/*
 * Runs the companion's four goals on server ticks and checks their results through the baggage
 * slots, the hand, positions and the world's sounds. Slot 19 is the weapon slot and slots 0-14 are
 * baggage.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.inventory.CompanionInventory;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 4: the companion's four goals, run by the server's ticks. */
class CompanionGoalsTest extends CompanionTestBase {
    /**
     * Writes one slot through a fresh inventory view and commits it with setChanged.
     */
    private void fill(int slot, ItemStack stack) {
        CompanionInventory inventory = new CompanionInventory(companion);
        inventory.setItem(slot, stack);
        inventory.setChanged();
    }

    /**
     * Each read builds a new view, so it sees what the goals stored.
     */
    private ItemStack slot(int slot) {
        return new CompanionInventory(companion).getItem(slot);
    }

    private Zombie zombieAt(double x, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, owner.level());
        zombie.setPos(x, 0, z);
        owner.level().addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Ticks until the condition holds or the limit runs out, then returns the condition's final
     * value.
     */
    private boolean tickUntil(int limit, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < limit && !done.getAsBoolean(); i++) {
            host.tick();
        }
        return done.getAsBoolean();
    }

    @Test
    void roamingCompanionTeleportsOnlyWhenTheOwnerIsFarAway() {
        owner.teleportTo(20.5, 0, 0.5);
        host.tick(20);
        // 400 is 20 squared: at this distance the companion has not teleported.
        assertTrue(companion.distanceToSqr(owner) > 400.0);
        owner.teleportTo(60.5, 0, 0.5);
        host.tick(2);
        // Once the owner is 60 blocks off, two ticks bring the companion within 5 blocks (25 is 5
        // squared).
        assertTrue(companion.distanceToSqr(owner) < 25.0);
    }

    @Test
    void standingGroundWatchesAndFollowingWalksToTheOwner() {
        // State 1 is stand ground: the companion keeps its x and only turns its head toward the
        // owner.
        companion.getPersistentData().putInt("CompanionState", 1);
        owner.teleportTo(-1.5, 0, 10.5);
        host.tick(20);
        assertEquals(-1.5, companion.getX());
        // The owner is due +z of the companion, which gives a head yaw near 0, within 1 degree.
        assertEquals(0.0F, companion.getYHeadRot(), 1.0F);

        // State 2 is follow: the companion walks until it is within 3.5 blocks and then stays put.
        companion.getPersistentData().putInt("CompanionState", 2);
        owner.teleportTo(-1.5, 0, 25.5);
        assertTrue(tickUntil(200, () -> companion.distanceToSqr(owner) <= 3.5 * 3.5));
        double stoppedAt = companion.getZ();
        host.tick(20);
        assertEquals(stoppedAt, companion.getZ());

        // After a death the server has a new player object for the owner; that one is followed.
        owner.hurt(owner.damageSources().generic(), 100.0F);
        owner = host.respawn(owner);
        owner.teleportTo(-1.5, 0, 45.5);
        assertTrue(tickUntil(200, () -> companion.distanceToSqr(owner) <= 3.5 * 3.5));
    }

    @Test
    void combatBorrowsASwordFightsWithItAndReturnsIt() {
        // The sword starts in baggage slot 3. After the fight it is back in slot 0, and slots 19
        // and 3 are empty.
        fill(3, new ItemStack(Items.IRON_SWORD));
        companion.getPersistentData().putBoolean("IsAttacking", true);
        Zombie zombie = zombieAt(3.5, 3.5);
        assertTrue(tickUntil(400, () -> !zombie.isAlive()));
        // Four more ticks let the companion put the borrowed sword away.
        host.tick(4);
        ItemStack sword = slot(0);
        assertTrue(sword.is(Items.IRON_SWORD));
        // 20 health at 6 damage a hit (1 + the sword's 5) takes four hits, each wearing the sword.
        assertEquals(4, sword.getDamageValue());
        assertTrue(slot(19).isEmpty() && slot(3).isEmpty());
    }

    @Test
    void combatShootsBorrowedArrowsWithABowAndBreaksAWornOutWeapon() {
        ItemStack bow = new ItemStack(Items.BOW);
        // The bow is left with two uses, so the second shot breaks it.
        bow.setDamageValue(bow.getMaxDamage() - 2);
        fill(0, bow);
        fill(1, new ItemStack(Items.ARROW, 16));
        companion.getPersistentData().putBoolean("IsAttacking", true);
        Zombie zombie = zombieAt(6.5, 0.5);
        assertTrue(tickUntil(200, () -> !owner.level().getEntitiesOfClass(Arrow.class, zombie.getBoundingBox().inflate(20)).isEmpty()));
        // A 10-tick draw and a 10-tick cooldown put the second shot, which wears the bow out, 20 ticks later.
        host.tick(19);
        assertFalse(slot(19).isEmpty());
        host.tick();
        assertTrue(zombie.getHealth() < 20.0F && slot(19).isEmpty());
        // The arrows left over went back to storage.
        assertTrue(owner.level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.ITEM_BREAK.value()));
        zombie.discard();
        host.tick(4);
        // 16 arrows less the two shot leaves 14, in whichever of slots 0 and 1 they were put back.
        assertEquals(14, slot(0).is(Items.ARROW) ? slot(0).getCount() : slot(1).getCount());
        assertFalse(slot(0).is(Items.BOW) || slot(1).is(Items.BOW));
    }

    @Test
    void idleCompanionShowsABaggageItemThenPutsItAway() {
        fill(5, new ItemStack(Items.BREAD, 7));
        // A fixed seed makes the idle goal's random choices repeat from run to run.
        companion.getRandom().setSeed(1);
        assertTrue(tickUntil(4000, () -> companion.getMainHandItem().is(Items.BREAD)));
        assertEquals(1, companion.getMainHandItem().getCount());
        // The hand shows a one-item copy, so the slot still holds all 7.
        assertEquals(7, slot(5).getCount());
        assertTrue(tickUntil(700, () -> companion.getMainHandItem().isEmpty()));
    }

    @Test
    void companionPicksUpDroppedItemsIntoItsBaggage() {
        // 60 bread plus 10 dropped fills slot 0 to 64 and puts the other 6 in slot 1.
        fill(0, new ItemStack(Items.BREAD, 60));
        ItemEntity dropped = new ItemEntity(owner.level(), 4.5, 0, -1.5, new ItemStack(Items.BREAD, 10));
        owner.level().addFreshEntity(dropped);
        assertTrue(tickUntil(200, () -> !dropped.isAlive()));
        assertEquals(64, slot(0).getCount());
        assertEquals(6, slot(1).getCount());
    }
}
