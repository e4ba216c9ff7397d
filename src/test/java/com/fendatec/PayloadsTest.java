/*
 * Sends the client's payloads to the server and checks what the server does or refuses.
 * ClientPacketDistributor.sendToServer acts as the test owner. For another player, a payload is
 * first encoded and decoded with NetworkRegistry.transmit, then run for that player with
 * NetworkRegistry.handle. SpawnCompanionPayload with 1 unsummons and with 0 summons; the tests
 * cover a companion that is dead, a player with no companion yet, and a second player's ghost
 * label. CombatTogglePayload and SwitchTabPayload must act only for the owner, and only within
 * reach.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.inventory.CompanionMenu;
import com.fendatec.network.CombatTogglePayload;
import com.fendatec.network.SpawnCompanionPayload;
import com.fendatec.network.SwitchTabPayload;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** Job 11: what the client's payloads ask of the server, and what the server refuses. */
class PayloadsTest extends CompanionTestBase {
    @Test
    void unsummonAndSummonBringTheSameCompanionBackButOnlyOne() {
        String name = companion.getCustomName().getString();
        // Unsummoning removes the companion and marks the owner's data as unsummoned. It also
        // sends the owner four stop-sound packets.
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(1));
        assertTrue(companion.isRemoved() && companionsOf(owner).isEmpty());
        assertTrue(owner.getPersistentData().getBooleanOr("CompanionUnsummoned", false));
        assertEquals(4, owner.connection.sent.stream().filter(p -> p instanceof ClientboundStopSoundPacket).count());

        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(0));
        Villager back = companionsOf(owner).get(0);
        assertEquals(name, back.getCustomName().getString());
        // The companion brought back has the old name and CompanionVersion 1; the default of 0
        // makes a missing key fail.
        assertEquals(1, back.getPersistentData().getIntOr("CompanionVersion", 0));

        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(0));
        assertEquals(1, companionsOf(owner).size());
        // A second summon is refused with a chat message, and the count stays at 1.
        assertTrue(lastChat().startsWith("§eYour companion is already exploring the world!"));
    }

    @Test
    void summoningWhileDeadShowsTheGhostInsteadAndWithoutCloudDataANewOneComes() throws Exception {
        companion.hurt(companion.damageSources().generic(), 100.0F);
        // 100 damage kills the companion, and 25 ticks run past the vanilla 20-tick death
        // animation, so the body is gone before the summon.
        host.tick(25);
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(0));
        assertEquals("☠ Companion is currently dead! Please wait for respawn.", lastChat());
        assertTrue(companionsOf(owner).isEmpty());
        // Instead of a companion, one villager tagged is_companion_ghost appears within 8 blocks
        // of the owner.
        assertEquals(1, owner.level().getEntitiesOfClass(Villager.class, owner.getBoundingBox().inflate(8), v -> v.getTags().contains("is_companion_ghost")).size());

        // With auto-spawn off, Bob joins without a companion. His summon then creates one and
        // stores CloudCompanionData on him.
        writeConfig("{\"autoSpawnCompanion\": false}");
        ServerPlayer bob = host.login("Bob");
        assertTrue(companionsOf(bob).isEmpty());
        SpawnCompanionPayload summon = NetworkRegistry.transmit(new SpawnCompanionPayload(0), false);
        NetworkRegistry.handle(summon, bob, false);
        assertEquals(1, companionsOf(bob).size());
        assertTrue(bob.getPersistentData().contains("CloudCompanionData"));
    }

    @Test
    void summonAndUnsummonLeaveAnotherPlayersGhostLabel() {
        ServerPlayer bob = host.login("Bob");
        Villager bobsCompanion = companionsOf(bob).get(0);
        bobsCompanion.hurt(bobsCompanion.damageSources().generic(), 100.0F);
        // At this point only Bob's companion has died, so the first armour stand within 256 blocks
        // is taken as Bob's ghost label.
        ArmorStand bobsTag = owner.level().getEntitiesOfClass(ArmorStand.class, owner.getBoundingBox().inflate(256)).get(0);
        companion.hurt(companion.damageSources().generic(), 100.0F);
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(0));
        // Neither the owner's summon attempt while dead nor the unsummon that follows may remove
        // Bob's label.
        assertFalse(bobsTag.isRemoved());
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(1));
        assertFalse(bobsTag.isRemoved());
    }

    @Test
    void onlyTheOwnerTogglesCombatAndTabsSwitchOnlyWithinReach() {
        setProfession(companion, VillagerProfession.NONE);
        ServerPlayer bob = host.login("Bob");
        // Bob's toggle is decoded and handled as coming from Bob, and it must leave IsAttacking
        // false.
        NetworkRegistry.handle(NetworkRegistry.transmit(new CombatTogglePayload(companion.getId(), 1), false), bob, false);
        assertFalse(companion.getPersistentData().getBooleanOr("IsAttacking", false));
        ClientPacketDistributor.sendToServer(new CombatTogglePayload(companion.getId(), 1));
        assertTrue(companion.getPersistentData().getBooleanOr("IsAttacking", false));

        ClientPacketDistributor.sendToServer(new SwitchTabPayload(companion.getId(), true));
        // true asks for the trade tab, which a jobless companion refuses with a chat message;
        // false opens the inventory menu.
        assertEquals("This companion has no trades!", lastChat());
        ClientPacketDistributor.sendToServer(new SwitchTabPayload(companion.getId(), false));
        assertInstanceOf(CompanionMenu.class, owner.containerMenu);
        setProfession(companion, VillagerProfession.FARMER);
        ClientPacketDistributor.sendToServer(new SwitchTabPayload(companion.getId(), true));
        assertInstanceOf(MerchantMenu.class, owner.containerMenu);

        owner.closeContainer();
        // The companion is moved far enough from the owner that the inventory request opens no
        // menu.
        companion.setPos(20.5, 0, 20.5);
        ClientPacketDistributor.sendToServer(new SwitchTabPayload(companion.getId(), false));
        assertNull(owner.containerMenu);
    }

    @Test
    void theInventorySwitchOpensOnlyTheOwnersCompanionAndSendsItsCombatToggleFirst() {
        ServerPlayer bob = host.login("Bob");
        NetworkRegistry.handle(NetworkRegistry.transmit(new SwitchTabPayload(companion.getId(), false), false), bob, false);
        assertNull(bob.containerMenu);

        companion.getPersistentData().putBoolean("IsAttacking", true);
        ClientPacketDistributor.sendToServer(new SwitchTabPayload(companion.getId(), false));
        List<Packet<?>> got = host.client.player.connection.received;
        // The combat toggle packet arrives just before the open-screen packet, so the client has
        // the toggle state when the screen opens.
        assertEquals(new CombatTogglePayload(companion.getId(), 1), ((ClientboundCustomPayloadPacket) got.get(got.size() - 2)).payload());
        assertInstanceOf(ClientboundOpenScreenPacket.class, got.get(got.size() - 1));
    }
}
