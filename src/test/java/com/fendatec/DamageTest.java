/*
 * Hits a companion already owned by the logged-in player, with owner hits and with mob hits, then
 * reads back health, knockback, tags, trade prices, armour durability and the sounds the level
 * recorded. A zombie is created but never added to the level; it serves only as the attacker in
 * mob damage sources. Meme sounds are counted by their mod resource id over the whole test, so
 * each count includes every earlier play.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.inventory.CompanionInventory;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 8: how a companion takes hits from its owner and from monsters, and the meme sounds. */
class DamageTest extends CompanionTestBase {
    private Zombie zombie;

    @BeforeEach
    void setUp() throws Exception {
        zombie = new Zombie(EntityType.ZOMBIE, owner.level());
        zombie.setPos(-3.5, 0, -1.5);
    }

    /**
     * Counts every sound recorded so far in the owner's level whose id is fendatec:name, so the
     * result grows over a test and never resets between steps.
     */
    private long memeSounds(String name) {
        return owner.level().sounds.stream().filter(s -> s.sound().location().equals(ResourceLocation.fromNamespaceAndPath("fendatec", name))).count();
    }

    @Test
    void anOwnersHitAngersTheCompanionAndRaisesItsPricesForAWhile() {
        // A farmer has trade offers, so get(0) returns an offer whose price penalty can be
        // watched.
        setProfession(companion, VillagerProfession.FARMER);
        MerchantOffer offer = companion.getOffers().get(0);
        owner.attack(companion);
        assertEquals(19.0F, companion.getHealth());
        assertTrue(companion.getDeltaMovement().x < 0 && companion.getDeltaMovement().z < 0);
        assertTrue(companion.getTags().contains("anime_angry"));
        // One owner hit adds 5 to the special price, costs 1 health (20 to 19) and pushes the
        // companion towards negative x and z.
        assertEquals(5, offer.getSpecialPriceDiff());
        // After 50 ticks the angry tag is gone. After 101 ticks in all, the penalty has fallen
        // from 5 to 4. After 505, it is 0 and the stored CustomPenalty is 0 too.
        host.tick(50);
        assertFalse(companion.getTags().contains("anime_angry"));
        host.tick(51);
        assertEquals(4, offer.getSpecialPriceDiff());
        host.tick(404);
        assertEquals(0, offer.getSpecialPriceDiff());
        assertEquals(0, companion.getPersistentData().getIntOr("CustomPenalty", -1));

        // A mob's hit of 3 lowers health from 19 to 16 but adds nothing to the price, which owner
        // hits raise and mob hits do not.
        companion.hurt(companion.damageSources().mobAttack(zombie), 3.0F);
        assertEquals(16.0F, companion.getHealth());
        assertEquals(0, offer.getSpecialPriceDiff());

        // The trade screen opened and closed after two hits: the game resets the special prices
        // then, and the decay that follows leaves the offer at its base price, not below.
        owner.attack(companion);
        owner.attack(companion);
        // Two owner hits stack to 10, twice the single-hit penalty.
        assertEquals(10, offer.getSpecialPriceDiff());
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        assertInstanceOf(MerchantMenu.class, owner.containerMenu);
        owner.closeContainer();
        assertEquals(0, offer.getSpecialPriceDiff());
        // After 1100 more ticks the stored penalty has run out, and the offer's first cost is
        // still 20 items.
        host.tick(1100);
        assertEquals(0, companion.getPersistentData().getIntOr("CustomPenalty", -1));
        assertEquals(20, offer.getCostA().getCount());
    }

    @Test
    void hitsWearTheArmorUntilItBreaks() {
        CompanionInventory inventory = new CompanionInventory(companion);
        inventory.setItem(15, new ItemStack(Items.IRON_HELMET));
        ItemStack boots = new ItemStack(Items.IRON_BOOTS);
        // The boots are one point short of their maximum damage, so any wear breaks them.
        boots.setDamageValue(boots.getMaxDamage() - 1);
        inventory.setItem(18, boots);
        // setChanged carries the items over to the companion before the hit, as the fresh
        // inventory read afterwards shows.
        inventory.setChanged();
        // A 10-point hit costs the helmet 2 durability and breaks the boots. A new
        // CompanionInventory is built to read the state left on the companion.
        companion.hurt(companion.damageSources().mobAttack(zombie), 10.0F);
        inventory = new CompanionInventory(companion);
        assertEquals(2, inventory.getItem(15).getDamageValue());
        assertTrue(inventory.getItem(18).isEmpty());
    }

    @Test
    void memeSoundsPlayOnlyWhenTurnedOnAndNotWithinTheCooldown() {
        // No sound plays here, because meme sounds have not been turned on yet.
        companion.hurt(companion.damageSources().mobAttack(zombie), 1.0F);
        assertEquals(0, memeSounds("meme_hurt_monster"));

        host.chat("/companion meme on");
        companion.hurt(companion.damageSources().mobAttack(zombie), 1.0F);
        // Two hits in a row give only one sound, because the second falls inside the cooldown.
        companion.hurt(companion.damageSources().mobAttack(zombie), 1.0F);
        assertEquals(1, memeSounds("meme_hurt_monster"));

        host.chat("/companion meme cooldown 0");
        // Neither 0 nor 61 is stored as MemeCooldown, while 5 is stored as 5000 milliseconds.
        host.chat("/companion meme cooldown 61");
        assertFalse(owner.getPersistentData().contains("MemeCooldown"));
        host.chat("/companion meme cooldown 5");
        assertEquals(5000L, owner.getPersistentData().getLongOr("MemeCooldown", 0));
        // Moving the last play back by 6000 ms puts it outside the 5000 ms cooldown, so the
        // owner's hit plays the player-hurt sound.
        companion.getPersistentData().putLong("LastMemeSoundTime", System.currentTimeMillis() - 6000);
        owner.attack(companion);
        assertEquals(1, memeSounds("meme_hurt_player"));

        companion.hurt(companion.damageSources().mobAttack(zombie), 100.0F);
        assertEquals(1, memeSounds("meme_death"));

        host.chat("/companion meme off");
        assertEquals("§c[Companion] Meme sounds DISABLED! (All current sounds stopped)", lastChat());
        // Turning sounds off sends one stop packet per meme sound, for all four names in this
        // order.
        assertEquals(List.of("meme_hurt_player", "meme_hurt_monster", "meme_death", "meme_idle"), owner.connection.sent.stream()
                .filter(p -> p instanceof ClientboundStopSoundPacket).map(p -> ((ClientboundStopSoundPacket) p).name().getPath()).toList());
    }
}
