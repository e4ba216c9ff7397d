/*
 * Checks three server-side behaviours of a living companion. It heals by eating food from its
 * inventory. Its mob effects go to players both as vanilla effect packets and as the mod's
 * EffectSyncPayload. A config or command switch makes it glow while its owner is far away. Packets
 * come from each player's connection and payloads from the client through the base class, so
 * counts include everything sent since the test began. Time passes through host ticks, and one
 * bite takes 32 ticks.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.inventory.CompanionInventory;
import com.fendatec.inventory.CompanionMenu;
import com.fendatec.network.EffectSyncPayload;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 9: eating from the baggage, effects shown to players, and the locator glow. */
class EatingAndSyncTest extends CompanionTestBase {
    /**
     * Keeps, in send order, every packet on that player's connection that is an instance of the
     * given class.
     */
    private List<Packet<?>> sentTo(ServerPlayer player, Class<?> type) {
        return player.connection.sent.stream().filter(type::isInstance).toList();
    }

    @Test
    void aHurtCompanionEatsFromTheOpenMenuUntilFull() {
        // With no profession, the owner's use opens the companion menu instead of trading.
        setProfession(companion, VillagerProfession.NONE);
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        CompanionInventory open = (CompanionInventory) ((CompanionMenu) owner.containerMenu).getCompanionInventory();
        // A stick in slot 0 is passed over, and the bread in slot 2 is what gets eaten.
        open.setItem(0, new ItemStack(Items.STICK));
        open.setItem(2, new ItemStack(Items.BREAD, 3));
        open.setChanged();
        companion.setHealth(10.0F);
        host.tick(32);
        // One bite of bread raises health from 10 to 17.5 and uses one of the three loaves.
        assertEquals(17.5F, companion.getHealth());
        assertEquals(2, open.getItem(2).getCount());
        host.tick(32);
        // The second bite caps health at its maximum of 20.
        assertEquals(20.0F, companion.getHealth());
        host.tick(64);
        // With health full, 64 more ticks eat nothing, so one loaf is left.
        assertEquals(1, open.getItem(2).getCount());
        // At least two entity-data packets reached the owner over the two bites.
        assertTrue(sentTo(owner, net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket.class).size() >= 2);
    }

    @Test
    void foodEffectsAndRawMeatSicknessApply() {
        CompanionInventory inventory = new CompanionInventory(companion);
        inventory.setItem(0, new ItemStack(Items.GOLDEN_APPLE));
        inventory.setItem(1, new ItemStack(Items.BEEF, 8));
        inventory.setChanged();
        // A fixed seed makes the raw-meat sickness roll the same on every run.
        companion.getRandom().setSeed(7);
        companion.setHealth(2.0F);
        host.tick(32);
        // The golden apple in slot 0 is eaten first and gives 4 absorption plus regeneration.
        assertEquals(4.0F, companion.getAbsorptionAmount());
        assertTrue(companion.hasEffect(MobEffects.REGENERATION));
        // Health is set low before each bite so the companion keeps eating beef. The loop stops as
        // soon as nausea appears or after 8 bites, one per piece.
        for (int bite = 0; bite < 8 && !companion.hasEffect(MobEffects.NAUSEA); bite++) {
            companion.setHealth(2.0F);
            host.tick(32);
        }
        assertTrue(companion.hasEffect(MobEffects.NAUSEA) && companion.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void effectsReachPlayersAsTheyChangeAndWhenTheyStartTracking() {
        companion.addEffect(new MobEffectInstance(MobEffects.POISON, 40));
        // Adding poison sends the owner exactly one effect-update packet.
        assertEquals(1, sentTo(owner, ClientboundUpdateMobEffectPacket.class).size());
        companion.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400));
        companion.removeEffect(MobEffects.WEAKNESS);
        // The 40 ticks let the 40-tick poison run out, so the owner gets two remove packets: one
        // for the removed weakness and one for the expired poison.
        host.tick(40);
        assertEquals(2, sentTo(owner, ClientboundRemoveMobEffectPacket.class).size());
        // Two adds and two removals give at least four sync payloads on the client.
        assertTrue(payloadsOnClient(EffectSyncPayload.class).size() >= 4);

        companion.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 400));
        ServerPlayer bob = host.login("Bob");
        // One tick after the second player logs in, that player has been sent both the mod payload
        // and a vanilla packet for the regeneration added before joining.
        host.tick();
        assertTrue(sentTo(bob, ClientboundCustomPayloadPacket.class).stream().anyMatch(p -> ((ClientboundCustomPayloadPacket) p).payload() instanceof EffectSyncPayload));
        assertTrue(sentTo(bob, ClientboundUpdateMobEffectPacket.class).stream().anyMatch(p -> ((ClientboundUpdateMobEffectPacket) p).effect().getEffect() == MobEffects.REGENERATION));
    }

    @Test
    void theLocatorMakesAFarCompanionGlowUntilTheOwnerIsNear() throws Exception {
        // The locator is on in the config, so distance alone decides the glow.
        writeConfig("{\"locateCompanion\": true}");
        owner.teleportTo(30.5, 0, 0.5);
        host.tick(20);
        // 30 blocks away, the companion glows within 20 ticks; once the owner is back at the
        // start, it stops.
        assertTrue(companion.isCurrentlyGlowing());
        owner.teleportTo(0.5, 0, 0.5);
        host.tick(20);
        assertFalse(companion.isCurrentlyGlowing());

        // The glowing tag is set by hand so the off command has to clear it.
        companion.setGlowingTag(true);
        host.chat("/companion locate off");
        assertFalse(companion.isCurrentlyGlowing());
        // The choice is stored on the owner as CompanionLocateEnabled.
        assertFalse(owner.getPersistentData().getBooleanOr("CompanionLocateEnabled", true));

        // The command's choice holds over the config file's.
        owner.teleportTo(30.5, 0, 0.5);
        host.tick(40);
        assertFalse(companion.isCurrentlyGlowing());
        // The config now says false, yet the later on command wins, and the far companion glows
        // again.
        writeConfig("{\"locateCompanion\": false}");
        host.chat("/companion locate on");
        host.tick(20);
        assertTrue(companion.isCurrentlyGlowing());
    }
}
