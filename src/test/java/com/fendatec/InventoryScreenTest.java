/*
 * Works the companion's screens through mouse clicks at pixel positions in the test client's
 * 427x240 window, then checks the menus on the server and the screens on the client. One test
 * switches between the trade screen and the inventory screen with their buttons, and checks that a
 * stranger villager's Inventory button leaves the trade menu open. The other tests the combat
 * toggle button, the status effect panel beside the image, and a slot that refuses an item with a
 * villager sound.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CombatToggleButton;
import com.fendatec.client.CompanionScreen;
import com.fendatec.inventory.CompanionMenu;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 17: the companion's inventory screen and the Inventory button on its trade screen. */
class InventoryScreenTest extends CompanionTestBase {
    /** Clicks a menu slot on the screen, as the player would: 176x186 image in the middle of a 427x240 window. */
    private void clickSlot(int index) {
        var slot = owner.containerMenu.getSlot(index);
        // The 176x186 image starts at x = (427-176)/2 = 125 and y = (240-186)/2 = 27. Slot
        // coordinates are relative to the image, and +8 aims at the middle of a 16-pixel slot: a
        // slot at (8, 18) is clicked at (141, 53).
        host.client.click((427 - 176) / 2 + slot.x + 8, (240 - 186) / 2 + slot.y + 8, 0);
    }

    @Test
    void theTradeScreenAndTheInventoryScreenSwitchBothWays() {
        setProfession(companion, VillagerProfession.FARMER);
        // Unlike interactOn, this goes through the client, so the client's screen is checked as
        // well as the server's menu.
        host.interact(companion);
        assertInstanceOf(MerchantScreen.class, host.client.screen);
        press("Inventory");
        assertInstanceOf(CompanionMenu.class, owner.containerMenu);
        assertInstanceOf(CompanionScreen.class, host.client.screen);
        press("Trade");
        assertInstanceOf(MerchantMenu.class, owner.containerMenu);

        owner.closeContainer();
        // The stranger belongs to no one, so its Inventory button must leave the merchant menu
        // open.
        Villager stranger = new Villager(EntityType.VILLAGER, owner.level());
        stranger.setCustomName(Component.literal("Stranger"));
        setProfession(stranger, VillagerProfession.FARMER);
        owner.level().addFreshEntity(stranger);
        host.interact(stranger);
        press("Inventory");
        assertInstanceOf(MerchantMenu.class, owner.containerMenu);
    }

    @Test
    void theCombatToggleEffectsAndRefusalWork() {
        setProfession(companion, VillagerProfession.NONE);
        owner.getInventory().setItem(0, new ItemStack(Items.BREAD));
        Villager bystander = new Villager(EntityType.VILLAGER, owner.level());
        bystander.setCustomName(Component.literal("Bystander"));
        bystander.setPos(owner.getX(), owner.getY(), owner.getZ());
        owner.level().addFreshEntity(bystander);
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        // One tick lets the combat state and the opened screen reach the client before the button
        // is read.
        host.tick();
        CombatToggleButton toggle = (CombatToggleButton) host.client.screen.children().stream().filter(CombatToggleButton.class::isInstance).findFirst().orElseThrow();
        assertFalse(toggle.isAttacking);
        host.client.click(toggle.getX() + 5, toggle.getY() + 5, 0);
        // The click must flip both the button's own flag and IsAttacking stored on the server-side
        // companion.
        assertTrue(toggle.isAttacking && companion.getPersistentData().getBooleanOr("IsAttacking", false));

        // (427+176)/2 = 301 is the image's right edge. Adding 4 + 9 gives x = 314, and y = 27 + 9
        // = 36, a point inside the effects panel to the right of the image.
        int effectsX = (427 + 176) / 2 + 4 + 9;
        int effectsY = (240 - 186) / 2 + 9;
        // The pixel is sampled before and after adding poison; a change shows the effect is drawn
        // there.
        int without = host.client.renderFrame().getRGB(effectsX, effectsY);
        companion.addEffect(new MobEffectInstance(MobEffects.POISON, 1250));
        BufferedImage frame = host.client.renderFrame();
        assertTrue(frame.getRGB(effectsX, effectsY) != without);

        clickSlot(48);
        assertTrue(owner.containerMenu.getCarried().is(Items.BREAD));
        // Slot 15 refuses bread: the VILLAGER_NO sound plays and the bread stays on the cursor,
        // while slot 2 then takes it.
        clickSlot(15);
        assertTrue(host.client.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.VILLAGER_NO));
        assertTrue(owner.containerMenu.getCarried().is(Items.BREAD));
        clickSlot(2);
        assertTrue(((CompanionMenu) owner.containerMenu).getCompanionInventory().getItem(2).is(Items.BREAD));
    }
}
