/*
 * Logs players into a fresh game and checks the companion that appears on a first login, the
 * owner's persistent flags, and the single SyncCompanionStatePayload the client receives each
 * login. The client copies that payload's value into CompanionHudConfig. A second login after a
 * restart must not add another companion and must still send the payload. With autoSpawnCompanion
 * off, the player is still marked as having a companion but as unsummoned, so the client is told
 * to offer Summon.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.network.SyncCompanionStatePayload;
import com.fendatec.util.CompanionNameGenerator;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.Test;

/** Job 2: a new player's first login brings a companion; every login tells the client whether to offer Summon. */
class FirstLoginTest extends GameTestBase {
    @Test
    void firstLoginSpawnsOneNamedCompanionNextToThePlayer() {
        ServerPlayer player = host.login("Alice");
        List<Villager> companions = companionsOf(player);
        assertEquals(1, companions.size());
        Villager companion = companions.get(0);
        // A squared distance of at most 8 means the companion is within about 2.8 blocks.
        assertTrue(companion.distanceToSqr(player) <= 8.0);
        assertTrue(CompanionNameGenerator.getSortedNames().contains(companion.getCustomName().getString()));
        assertTrue(companion.isCustomNameVisible());
        CompoundTag data = player.getPersistentData();
        assertTrue(data.getBooleanOr("HasCompanion", false));
        assertFalse(data.getBooleanOr("CompanionUnsummoned", true));
        // Exactly one payload, carrying false, has reached the client.
        assertEquals(List.of(new SyncCompanionStatePayload(false)), payloadsOnClient(SyncCompanionStatePayload.class));
        assertFalse(CompanionHudConfig.isCompanionUnsummoned);

        host.restartServer();
        player = host.login("Alice");
        // There is still only one companion after the restart, so the first-login spawn does not
        // run again.
        assertEquals(1, companionsOf(player).size());
        assertEquals(List.of(new SyncCompanionStatePayload(false)), payloadsOnClient(SyncCompanionStatePayload.class));
    }

    @Test
    void withAutoSpawnOffNoCompanionComesAndSummonIsOffered() throws Exception {
        writeConfig("{\"autoSpawnCompanion\": false}");
        ServerPlayer player = host.login("Bob");
        assertTrue(companionsOf(player).isEmpty());
        // HasCompanion is set even though nothing spawned.
        assertTrue(player.getPersistentData().getBooleanOr("HasCompanion", false));
        assertTrue(player.getPersistentData().getBooleanOr("CompanionUnsummoned", false));
        assertEquals(List.of(new SyncCompanionStatePayload(true)), payloadsOnClient(SyncCompanionStatePayload.class));
        assertTrue(CompanionHudConfig.isCompanionUnsummoned);
    }
}
