package com.fendatec.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Checks for "what kind of thing is this item", based on the data components
 * the game uses to encode that information.
 */
public final class CompanionEquipment {

    private CompanionEquipment() {
    }

    /**
     * True when this stack is something a companion would deliberately wield
     * rather than carry around - anything carrying a {@code WEAPON} component,
     * plus bows, crossbows and tridents.
     */
    public static boolean isCombatWeapon(ItemStack stack) {
        // Explicit early exit; an empty stack has no weapon component and matches none of the item
        // classes below.
        if (stack.isEmpty()) {
            return false;
        }
        // Items carrying a WEAPON component count, and bows, crossbows and tridents count by item
        // class whatever their components.
        return stack.has(DataComponents.WEAPON)
                || stack.getItem() instanceof BowItem
                || stack.getItem() instanceof CrossbowItem
                || stack.getItem() instanceof TridentItem;
    }

    /** True for plain bows specifically; distinct from crossbows. */
    public static boolean isBow(ItemStack stack) {
        return stack.getItem() instanceof BowItem;
    }

    public static boolean isCrossbow(ItemStack stack) {
        return stack.getItem() instanceof CrossbowItem;
    }

    /** True for axes and tridents. */
    public static boolean isLongWeapon(ItemStack stack) {
        // Goes only by item class: an axe counts here even if it has no WEAPON component.
        return stack.getItem() instanceof AxeItem
                || stack.getItem() instanceof TridentItem;
    }

    /**
     * The stack's Equippable component, or null if this item has no equip-
     * slot behavior.
     */
    public static Equippable equippable(ItemStack stack) {
        // Returns null when the stack has no EQUIPPABLE component.
        return stack.get(DataComponents.EQUIPPABLE);
    }

    /**
     * True when this stack should go into one of the four armor slots.
     */
    public static boolean isArmor(ItemStack stack) {
        Equippable equippable = equippable(stack);
        if (equippable == null) {
            return false;
        }
        EquipmentSlot slot = equippable.slot();
        // Only the four armor slots count; an equippable item for a hand or body slot gives false.
        return slot == EquipmentSlot.HEAD
                || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS
                || slot == EquipmentSlot.FEET;
    }
}
