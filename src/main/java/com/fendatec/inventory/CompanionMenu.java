package com.fendatec.inventory;

import com.fendatec.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The companion's 21 slots, laid where CompanionScreen draws their frames, then the player's
 * inventory: slots 0-14 baggage (5x3), 15-18 armor from head to feet, 19 weapon, 20 ammunition.
 */
public class CompanionMenu extends AbstractContainerMenu {
    private static final int COMPANION_SLOTS = 21;
    private static final int PLAYER_SLOTS_END = COMPANION_SLOTS + 36;
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private final Container companionInventory;
    /** The companion's entity id, which the server sends with the menu; -1 on the server. */
    private final int companionId;

    /** The client's copy; the server fills its slots. */
    public CompanionMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(containerId, playerInventory, new SimpleContainer(COMPANION_SLOTS), data.readVarInt());
    }

    public CompanionMenu(int containerId, Inventory playerInventory, CompanionInventory companionInventory) {
        this(containerId, playerInventory, companionInventory, -1);
    }

    private CompanionMenu(int containerId, Inventory playerInventory, Container companionInventory, int companionId) {
        super(ModMenus.COMPANION_MENU.get(), containerId);
        this.companionInventory = companionInventory;
        this.companionId = companionId;
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 5; ++column) {
                addSlot(new Slot(companionInventory, column + row * 5, 80 + column * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; ++i) {
            addSlot(new CompanionArmorSlot(companionInventory, 15 + i, -27, 17 + i * 18, ARMOR[i]));
        }
        addSlot(new Slot(companionInventory, 19, 80, 75));
        addSlot(new Slot(companionInventory, 20, 98, 75));
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                addSlot(new Slot(playerInventory, 9 + column + row * 9, 8 + column * 18, 103 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            addSlot(new Slot(playerInventory, column, 8 + column * 18, 161));
        }
    }

    public Container getCompanionInventory() {
        return companionInventory;
    }

    public int getCompanionId() {
        return companionId;
    }

    /**
     * Companion slots empty into the player's inventory; the player's items go to the armor slot
     * that takes them, else to the baggage.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < COMPANION_SLOTS
                ? moveItemStackTo(stack, COMPANION_SLOTS, PLAYER_SLOTS_END, true)
                : moveItemStackTo(stack, 15, 19, false) || moveItemStackTo(stack, 0, 15, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    /** Takes in what the goals and the hurt handler stored while the menu is open. */
    private void syncCompanionInventory() {
        if (companionInventory instanceof CompanionInventory inventory) inventory.syncWithNBT();
    }

    @Override
    public void broadcastChanges() {
        syncCompanionInventory();
        super.broadcastChanges();
    }

    /** A click first takes in what was stored since the last tick, so it never writes back a stale copy. */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        syncCompanionInventory();
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        return companionInventory.stillValid(player);
    }
}
