/*
 * Kills or converts the owner's companion in several ways and follows what the mod leaves behind.
 * That is a respawn-queue entry in the level's CompanionData, a ghost villager with a floating
 * name stand, chat messages to the owner, and in the end a new companion entity that carries the
 * old name and armour. Time moves forward through host ticks: 1800 ticks is the 90-second delay
 * the chat names, at 20 ticks per second. Further tests cover a config switch that removes the
 * ghost, unsummoning and summoning through the network payload while dead, and a restart where the
 * entry falls due while the owner is offline or dead.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.data.CompanionData;
import com.fendatec.inventory.CompanionInventory;
import com.fendatec.network.SpawnCompanionPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: a companion's death, its ghost, the respawn queue and the wait command. */
class DeathAndRespawnTest extends CompanionTestBase {
    private String name;

    @BeforeEach
    void setUp() throws Exception {
        // Keeps the generated name so messages can still be checked against it after the companion
        // entity is gone.
        name = companion.getCustomName().getString();
    }

    private List<Villager> ghosts() {
        // Ghosts are told apart from living companions only by the is_companion_ghost tag,
        // searched within 64 blocks of the owner.
        return owner.level().getEntitiesOfClass(Villager.class, owner.getBoundingBox().inflate(64), v -> v.getTags().contains("is_companion_ghost"));
    }

    private List<ArmorStand> nameTags() {
        // Returns every armour stand within 64 blocks, so any stand nearby would count, not only a
        // ghost's name tag.
        return owner.level().getEntitiesOfClass(ArmorStand.class, owner.getBoundingBox().inflate(64));
    }

    @Test
    void deathQueuesTheCompanionLeavesAGhostAndTellsTheOwner() {
        // A fixed name replaces the generated one so the full message text is known.
        name = "Sir Humphrey";
        companion.setCustomName(Component.literal(name));
        CompanionInventory inventory = new CompanionInventory(companion);
        inventory.setItem(15, new ItemStack(Items.IRON_HELMET));
        inventory.setChanged();
        Zombie zombie = new Zombie(EntityType.ZOMBIE, owner.level());
        long diedAt = owner.level().getGameTime();
        // 100 damage is far above the 20 starting health, so a single hit kills.
        companion.hurt(companion.damageSources().mobAttack(zombie), 100.0F);

        // No item entities appear: the helmet in slot 15 does not drop, and it comes back on the
        // respawned companion.
        assertTrue(owner.level().getEntitiesOfClass(ItemEntity.class, owner.getBoundingBox().inflate(64)).isEmpty());
        CompoundTag entry = CompanionData.get(owner.level()).respawnQueue.values().iterator().next();
        // The entry falls due 1800 ticks after the tick of death.
        assertEquals(diedAt + 1800L, entry.getLongOr("RespawnTime", 0));
        Villager ghost = ghosts().get(0);
        assertTrue(ghost.hasEffect(MobEffects.INVISIBILITY) && ghost.isCurrentlyGlowing());
        assertEquals("👻 " + name + " Soul", nameTags().get(0).getCustomName().getString());
        Component message = host.client.gui.getChat().messages.get(host.client.gui.getChat().messages.size() - 1);
        assertEquals("☠ " + name + " was slain by Zombie", message.getString());
        assertEquals(ChatFormatting.RED.getColor(), message.getStyle().getColor());

        // The ghost follows its owner and takes no damage or interaction.
        owner.teleportTo(10.5, 0, 0.5);
        host.tick(30);
        assertTrue(ghost.distanceToSqr(owner) < 4.0);
        assertFalse(ghost.hurt(ghost.damageSources().playerAttack(owner), 5.0F));
        int sounds = owner.level().sounds.size();
        owner.interactOn(ghost, InteractionHand.MAIN_HAND);
        assertEquals(sounds, owner.level().sounds.size());
        assertNull(owner.containerMenu);
        owner.attack(ghost);
        assertFalse(owner.swinging);

        // 30 ticks have passed, leaving 1770 ticks (88.5 seconds), which is shown cut down to
        // 1:28.
        host.chat("/companion time");
        assertEquals("⏳ " + name + " will respawn after 1:28", lastChat());

        // Runs out the rest of the 1800 ticks. The ghost and its stand are then gone, and a new
        // companion has the old name, full health, a spot within 3 blocks of the owner and the
        // helmet in its head slot.
        host.tick(1800 - 30);
        assertTrue(ghosts().isEmpty() && nameTags().isEmpty());
        Villager back = companionsOf(owner).get(0);
        assertEquals(name, back.getCustomName().getString());
        assertEquals(back.getMaxHealth(), back.getHealth());
        // The queue spawns a new entity rather than reviving the old one, so the UUID differs.
        assertNotEquals(companion.getUUID(), back.getUUID());
        assertTrue(back.distanceToSqr(owner) < 9.0);
        assertTrue(back.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        host.chat("/companion time");
        // With the entry used up, the queue holds nothing for this owner.
        assertEquals("✅ You don't have any companion waiting to respawn!", lastChat());
    }

    @Test
    void aPlayersKillingHitIsReportedAndGhostsCanBeTurnedOff() throws Exception {
        // The config is written before the death, and with enableGhost false no ghost or name
        // stand appears.
        writeConfig("{\"enableGhost\": false}");
        companion.setHealth(1.0F);
        // At 1 health a single owner hit kills, and the message names the player as the killer.
        owner.attack(companion);
        assertFalse(companion.isAlive());
        assertEquals("☠ " + name + " was slain by Alice", lastChat());
        assertTrue(ghosts().isEmpty() && nameTags().isEmpty());
    }

    @Test
    void conversionIsQueuedLikeADeathAndTheZombieIsNoCompanion() {
        // Conversion to a zombie villager queues a respawn as a death does; the zombie keeps no
        // custom name and is not counted as a companion.
        ZombieVillager zombie = companion.convertTo(EntityType.ZOMBIE_VILLAGER);
        assertEquals("☠ " + name + " was infected by a zombie! Respawning in 90 seconds...", lastChat());
        assertEquals(1, CompanionData.get(owner.level()).respawnQueue.size());
        assertTrue(zombie.getCustomName() == null && companionsOf(owner).isEmpty());
    }

    @Test
    void aCompanionUnsummonedWhileDeadStaysAwayWhenDueAndComesBackOnSummon() {
        companion.hurt(companion.damageSources().generic(), 100.0F);
        // Payload 1 is sent from the client while the companion is dead. When the entry falls due
        // 1801 ticks later, nothing spawns and the entry is dropped.
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(1));
        host.tick(1801);
        assertTrue(companionsOf(owner).isEmpty() && CompanionData.get(owner.level()).respawnQueue.isEmpty());
        // Payload 0 then brings the companion back at once with its old name.
        ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(0));
        assertEquals(name, companionsOf(owner).get(0).getCustomName().getString());
    }

    @Test
    void theQueueSurvivesARestartAndWaitsForAnOnlineLivingOwner() {
        UUID first = companion.getUUID();
        companion.hurt(companion.damageSources().generic(), 100.0F);
        // The restart happens while the entry is pending, and all 1800 ticks pass with the owner
        // offline, so the entry is already due at the next login.
        host.restartServer();
        host.tick(1800);
        owner = host.login("Alice");
        // Logging in alone brings no companion yet, and the command reports the due entry as
        // respawning now.
        assertTrue(companionsOf(owner).isEmpty());
        host.chat("/companion time");
        assertEquals("✨ Your companion is respawning right now!", lastChat());
        // While the owner is dead, no companion comes for 100 ticks. After the owner respawns, 41
        // ticks are enough for exactly one new companion.
        owner.hurt(owner.damageSources().generic(), 100.0F);
        host.tick(100);
        assertTrue(companionsOf(owner).isEmpty());
        owner = host.respawn(owner);
        host.tick(41);
        assertEquals(1, companionsOf(owner).size());
        assertNotEquals(first, companionsOf(owner).get(0).getUUID());
    }
}
