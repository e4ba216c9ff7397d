/*
 * Tests the copy of the companion kept in its owner's persistent data: it survives the owner's
 * death and rebuilds a companion that was removed. An older copy spawned later is removed. Also
 * checks that stand ground and the saved settings are kept.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.network.SpawnCompanionPayload;
import com.fendatec.util.CompanionNbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 7: the companion's snapshot in its owner's data, carried over a death and used to rebuild a lost companion. */
class CloudBackupTest extends GameTestBase {
    @Test
    void snapshotIsKeptAcrossDeathRebuildsTheCompanionAndDiscardsOlderCopies() {
        ServerPlayer owner = host.login("Alice");
        Villager companion = companionsOf(owner).get(0);
        String name = companion.getCustomName().getString();
        // Forty ticks give the server time to write the CloudCompanionData snapshot.
        host.tick(40);
        CompoundTag cloud = owner.getPersistentData().getCompoundOrEmpty("CloudCompanionData");
        assertEquals(name, cloud.getStringOr("CustomName", ""));

        // 100 damage kills the owner, so respawn hands back a new player object.
        owner.hurt(owner.damageSources().generic(), 100.0F);
        owner = host.respawn(owner);
        CompoundTag data = owner.getPersistentData();
        assertTrue(data.getBooleanOr("HasCompanion", false));
        assertEquals(cloud, data.getCompoundOrEmpty("CloudCompanionData"));

        companion.discard();
        // Waits up to 60 ticks for the lost companion to be rebuilt.
        for (int i = 0; i < 60 && companionsOf(owner).isEmpty(); i++) {
            host.tick();
        }
        Villager rebuilt = companionsOf(owner).get(0);
        assertEquals(name, rebuilt.getCustomName().getString());
        // The rebuild raises the version to 1 on both the entity and the owner's data.
        assertEquals(1, rebuilt.getPersistentData().getIntOr("CompanionVersion", 0));
        assertEquals(1, data.getIntOr("CompanionVersion", 0));

        Villager stale = new Villager(EntityType.VILLAGER, owner.level());
        // The stale copy comes from the snapshot taken before the rebuild, so it carries the older
        // version. A new UUID makes it a separate entity.
        CompanionNbt.loadEntity(stale, cloud);
        stale.setUUID(java.util.UUID.randomUUID());
        owner.level().addFreshEntity(stale);
        host.tick();
        // One tick is enough for the older copy to be removed, leaving only the rebuilt companion.
        assertTrue(stale.isRemoved());
        assertEquals(1, companionsOf(owner).size());
    }

    @Test
    void aCompanionLeftInStandGroundStaysWhereItWasLeft() {
        ServerPlayer owner = host.login("Alice");
        Villager companion = companionsOf(owner).get(0);
        owner.setShiftKeyDown(true);
        // A shift right-click by the owner switches the companion to stand ground.
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        host.tick(40);
        owner.setPos(200.5, 0, 0.5);
        // At 200 blocks away and past 60 ticks, the companion in stand ground is neither removed
        // nor replaced.
        host.tick(61);
        assertFalse(companion.isRemoved());
        assertEquals(1, companionsOf(owner).size());
    }

    @Test
    void anUnsummonedCompanionAndTheCompanionSettingsHoldOverTheOwnersDeath() {
        ServerPlayer owner = host.login("Alice");
        host.tick(40);
        host.chat("/companion meme on");
        host.chat("/companion meme cooldown 5");
        host.chat("/companion locate on");
        // Unsummons the companion, so it is absent after the respawn.
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(1));
        // A copy taken before death, compared key by key with the respawned player's data.
        CompoundTag settings = owner.getPersistentData().copy();
        owner.hurt(owner.damageSources().generic(), 100.0F);
        owner = host.respawn(owner);
        host.tick(61);
        assertTrue(companionsOf(owner).isEmpty());
        for (String key : new String[] {"CompanionUnsummoned", "MemeSoundEnabled", "MemeCooldown", "CompanionLocateEnabled"}) {
            assertTrue(settings.contains(key) && settings.get(key).equals(owner.getPersistentData().get(key)), key);
        }
    }
}
