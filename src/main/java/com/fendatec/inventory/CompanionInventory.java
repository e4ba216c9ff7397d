/*
 * A 21-slot container tied to one villager that mirrors its contents into the villager's
 * persistent data under "CompanionBaggage" and mirrors slots 15 to 20 onto the villager's worn and
 * held items. It loads from that tag when built. Each change rewrites the tag and sets
 * "InventoryUpdated", and syncWithNBT reloads only while that flag is set and then clears it.
 */
package com.fendatec.inventory;

import com.fendatec.util.CompanionNbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

public class CompanionInventory extends SimpleContainer {
    private final Villager companion;

    public CompanionInventory(Villager companion) {
        // Slots 0-14 are baggage, 15-18 are head, chest, legs and feet, 19 is the main hand and 20
        // the offhand, matching setItem below.
        super(21); // 15 baggage slots + 4 armor slots + main hand + offhand
        this.companion = companion;
        // Must follow the field assignment, since loading reads the villager's data and setItem
        // writes its equipment.
        loadFromNBT();
    }

    public void loadFromNBT() {
        CompoundTag data = companion.getPersistentData();
        if (data.contains("CompanionBaggage")) {
            ListTag list = data.getListOrEmpty("CompanionBaggage");

            // Clearing happens only when the key exists, so slots missing from the saved list end
            // up empty. The list was fetched first, so it stays in hand even if clearing rewrites
            // the stored tag.
            this.clearContent();
            for (int i = 0; i < list.size(); i++) {
                CompoundTag wrapperTag = list.getCompoundOrEmpty(i);
                // Read unsigned, so the range is 0-255. A missing Slot means 0, and values of 21
                // or more fail the bounds check and are dropped.
                int slot = wrapperTag.getByteOr("Slot", (byte) 0) & 0xFF;
                if (wrapperTag.contains("Item")) {
                    ItemStack stack = CompanionNbt.readItemStack(companion.registryAccess(), wrapperTag, "Item");
                    if (slot >= 0 && slot < this.getContainerSize()) {
                        // Goes through the override below, so loading also re-equips the villager.
                        this.setItem(slot, stack);
                    }
                }
            }
        }
    }

    /**
     * The whole list is rewritten on every change. Empty slots are left out, so a cleared slot
     * simply vanishes from the saved list. "InventoryUpdated" tells an open menu to reload it.
     */
    @Override
    public void setChanged() {
        super.setChanged();
        ListTag list = new ListTag();
        for (int i = 0; i < this.getContainerSize(); i++) {
            ItemStack stack = this.getItem(i);
            if (!stack.isEmpty()) {
                CompoundTag wrapperTag = new CompoundTag();
                wrapperTag.putByte("Slot", (byte) i);
                CompanionNbt.writeItemStack(companion.registryAccess(), wrapperTag, "Item", stack);
                list.add(wrapperTag);
            }
        }
        companion.getPersistentData().put("CompanionBaggage", list);
        companion.getPersistentData().putBoolean("InventoryUpdated", true);
    }

    public void syncWithNBT() {
        if (companion.getPersistentData().getBooleanOr("InventoryUpdated", false)) {
            loadFromNBT();
            companion.getPersistentData().putBoolean("InventoryUpdated", false);
        }
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        super.setItem(index, stack);
        // Sync Armor/Tool Slots to Entity Visuals
        if (index == 15) companion.setItemSlot(EquipmentSlot.HEAD, stack.copy());
        else if (index == 16) companion.setItemSlot(EquipmentSlot.CHEST, stack.copy());
        else if (index == 17) companion.setItemSlot(EquipmentSlot.LEGS, stack.copy());
        else if (index == 18) companion.setItemSlot(EquipmentSlot.FEET, stack.copy());
        else if (index == 19) companion.setItemSlot(EquipmentSlot.MAINHAND, stack.copy());
        else if (index == 20) companion.setItemSlot(EquipmentSlot.OFFHAND, stack.copy());
    }
}
