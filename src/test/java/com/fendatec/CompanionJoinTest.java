/*
 * Builds two villagers by hand, flags one as a companion in its persistent data, and adds both to
 * the logged-in player's level. It then checks that adding the entity alone runs the join setup.
 * The flagged villager is put on the companion team, loses the items in both hands, has its brain
 * schedule cleared and ends with exactly four goals in a fixed order. The unflagged villager keeps
 * its bread and gets no team and no goals.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.ai.CompanionCombatGoal;
import com.fendatec.ai.CompanionHoldItemGoal;
import com.fendatec.ai.CompanionPickupItemGoal;
import com.fendatec.ai.FollowOwnerGoal;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Schedule;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 3: a companion joining a level gets the team, empty hands, no schedule and its four goals; other villagers don't. */
class CompanionJoinTest extends GameTestBase {
    @Test
    void joiningCompanionIsSetUpAndPlainVillagersAreLeftAlone() {
        ServerPlayer player = host.login("Alice");
        Villager companion = new Villager(EntityType.VILLAGER, player.level());
        // The flag is set before addFreshEntity because the join handling runs when the entity is
        // added; set afterwards, the join would see a plain villager.
        companion.getPersistentData().putBoolean("IsCompanion", true);
        companion.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        Villager plain = new Villager(EntityType.VILLAGER, player.level());
        plain.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        player.level().addFreshEntity(companion);
        player.level().addFreshEntity(plain);

        assertEquals("CompanionTeam", host.server.getScoreboard().getPlayersTeam(companion.getStringUUID()).getName());
        assertTrue(companion.getMainHandItem().isEmpty() && companion.getOffhandItem().isEmpty());
        assertEquals(Schedule.EMPTY, companion.getBrain().getSchedule());
        // Compares goal classes in the order the goal selector holds them, so a changed
        // registration order fails the test just as a missing goal does.
        assertEquals(List.of(FollowOwnerGoal.class, CompanionCombatGoal.class, CompanionPickupItemGoal.class, CompanionHoldItemGoal.class),
                companion.goalSelector.getAvailableGoals().stream().map(Object::getClass).toList());

        assertNull(host.server.getScoreboard().getPlayersTeam(plain.getStringUUID()));
        assertTrue(plain.getMainHandItem().is(Items.BREAD));
        assertTrue(plain.goalSelector.getAvailableGoals().isEmpty());
    }
}
