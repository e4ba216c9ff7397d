/*
 * Drives right-clicks by the owner and by another player on a companion villager, and checks what
 * each click changes on the server and shows on the test client. A sneak-click cycles a state
 * stored in the companion's persistent data, but only for the owner. A plain click on a jobless
 * companion opens its own inventory menu and screen, and a click on one with a job opens trading.
 * Each test starts from the jobless companion that setUp leaves, so a test wanting trades sets a
 * profession itself. The last test also teleports the owner to the Nether and expects the
 * companion to be rebuilt beside them there.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionScreen;
import com.fendatec.inventory.CompanionInventory;
import com.fendatec.inventory.CompanionMenu;
import com.fendatec.network.CombatTogglePayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: clicking a companion, its inventory menu, and travelling to another dimension with it. */
class InteractionTest extends CompanionTestBase {
    @BeforeEach
    void setUp() throws Exception {
        // Every test starts jobless, so a plain click opens the inventory menu rather than trades
        // unless the test sets a job first.
        setProfession(companion, VillagerProfession.NONE);
    }

    @Test
    void sneakClickingCyclesTheStateForTheOwnerOnly() {
        String name = companion.getCustomName().getString();
        // Only a sneaking click cycles the state; without shift held the same click would open a
        // menu instead.
        owner.setShiftKeyDown(true);
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        // From the starting state the first sneak-click gives Stand Ground and the second gives
        // Follow, each shown as a colour-coded overlay message.
        assertEquals("§c[" + name + "] State: Stand Ground", host.client.gui.overlayMessage.getString());
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals("§e[" + name + "] State: Follow", host.client.gui.overlayMessage.getString());
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        // The third click brings the stored state back to 0; the default of -1 makes a missing key
        // fail rather than pass.
        assertEquals(0, companion.getPersistentData().getIntOr("CompanionState", -1));

        // Bob does not own the companion, so his sneak-click must leave the state at 0 and open no
        // menu.
        ServerPlayer bob = host.login("Bob");
        bob.setShiftKeyDown(true);
        bob.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals(0, companion.getPersistentData().getIntOr("CompanionState", -1));
        assertEquals(null, bob.containerMenu);
    }

    @Test
    void clickingAJoblessCompanionOpensItsInventoryWhoseArmorSlotsChooseWhatFits() {
        // With IsAttacking already true, opening the menu must first send the client a
        // CombatTogglePayload carrying 1.
        companion.getPersistentData().putBoolean("IsAttacking", true);
        owner.getInventory().setItem(0, new ItemStack(Items.BREAD));
        owner.getInventory().setItem(1, new ItemStack(Items.IRON_HELMET));
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals(new CombatTogglePayload(companion.getId(), 1), payloadsOnClient(CombatTogglePayload.class).get(0));
        CompanionMenu menu = assertInstanceOf(CompanionMenu.class, owner.containerMenu);
        assertInstanceOf(CompanionScreen.class, host.client.screen);

        // 48 is where the test expects the owner's hotbar slot 0, which holds the bread: 21 slots
        // come before it, then the 27 main-inventory slots.
        int breadSlot = 21 + 27;
        menu.clicked(breadSlot, 0, ClickType.PICKUP, owner);
        // Slot 15 does not take bread, so the bread stays on the cursor.
        menu.clicked(15, 0, ClickType.PICKUP, owner);
        assertTrue(menu.getCarried().is(Items.BREAD));
        menu.clicked(4, 0, ClickType.PICKUP, owner);
        // A shift-click on the helmet in hotbar slot 1 (menu index 49) must send it to the
        // companion's head slot, the one armour slot it fits.
        menu.clicked(breadSlot + 1, 0, ClickType.QUICK_MOVE, owner);
        assertTrue(companion.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        // One tick lets the server's menu contents reach the client's copy of the menu.
        host.tick();
        assertTrue(host.client.player.containerMenu.getSlot(4).getItem().is(Items.BREAD));
        // The stored baggage list is already updated in the companion's persistent data, before
        // the menu closes.
        assertTrue(companion.getPersistentData().getListOrEmpty("CompanionBaggage").size() == 2);

        // What the companion picks up while its bag is open shows there, and the next click keeps it.
        ItemEntity dropped = new ItemEntity(owner.level(), companion.getX(), 0, companion.getZ(), new ItemStack(Items.ARROW, 7));
        owner.level().addFreshEntity(dropped);
        // Ticks until the arrows are picked up. The cap of 100 ends the loop if the pickup never
        // happens, and the assertions below then fail.
        for (int i = 0; i < 100 && dropped.isAlive(); i++) {
            host.tick();
        }
        // This click after the pickup must not overwrite slot 0 with the menu's older contents.
        menu.clicked(4, 0, ClickType.PICKUP, owner);
        host.tick();
        assertTrue(host.client.player.containerMenu.getSlot(0).getItem().is(Items.ARROW));
        // A new CompanionInventory reads from the entity itself, so 7 proves the arrows are stored
        // on the companion and not only in the open menu.
        assertEquals(7, new CompanionInventory(companion).getItem(0).getCount());
    }

    @Test
    void aCompanionWithAJobTradesAndCompanionsFollowTheirOwnerToTheNether() {
        setProfession(companion, VillagerProfession.FARMER);
        owner.interactOn(companion, InteractionHand.MAIN_HAND);
        // With a profession the same click opens the vanilla merchant menu.
        assertInstanceOf(MerchantMenu.class, owner.containerMenu);
        // The trade menu is closed first, so no menu is open during the teleport.
        owner.closeContainer();

        ServerLevel nether = host.server.getLevel(Level.NETHER);
        owner.teleport(new TeleportTransition(nether, new Vec3(8.5, 0, 8.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        // The old entity is removed rather than moved. A companion is then found in the Nether at
        // exactly the owner's landing point (8.5, 0, 8.5), carrying the same custom name.
        assertTrue(companion.isRemoved());
        Villager arrived = companionsOf(owner).get(0);
        assertEquals(nether, arrived.level());
        assertEquals(new Vec3(8.5, 0, 8.5), arrived.position());
        assertEquals(companion.getCustomName(), arrived.getCustomName());
    }
}
