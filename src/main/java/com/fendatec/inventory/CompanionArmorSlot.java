/*
 * An inventory slot that takes only items whose equippable component names its configured
 * equipment slot and holds one item at most. For head, chest, legs and feet it shows the matching
 * vanilla armor outline while empty.
 */
package com.fendatec.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public class CompanionArmorSlot extends Slot {
    private final EquipmentSlot targetSlot;

    public CompanionArmorSlot(Container container, int index, int x, int y, EquipmentSlot targetSlot) {
        super(container, index, x, y);
        this.targetSlot = targetSlot;

        ResourceLocation icon = switch (targetSlot) {
            case HEAD -> ResourceLocation.fromNamespaceAndPath("minecraft", "container/slot/helmet");
            case CHEST -> ResourceLocation.fromNamespaceAndPath("minecraft", "container/slot/chestplate");
            case LEGS -> ResourceLocation.fromNamespaceAndPath("minecraft", "container/slot/leggings");
            case FEET -> ResourceLocation.fromNamespaceAndPath("minecraft", "container/slot/boots");
            // Other slots, such as the hands, keep the default background.
            default -> null;
        };

        if (icon != null) {
            setBackground(icon);
        }
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Check if the stack's equippable component matches our target slot
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // A stack with no equippable component is always refused; a helmet goes into a HEAD slot
        // but not into a CHEST slot.
        return equippable != null && equippable.slot() == this.targetSlot;
    }

    @Override
    public int getMaxStackSize() {
        return 1; // Armor only holds 1
    }
}
