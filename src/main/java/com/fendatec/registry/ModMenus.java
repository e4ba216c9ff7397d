package com.fendatec.registry;

import com.fendatec.FendaTec;
import com.fendatec.inventory.CompanionMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, FendaTec.MODID);

    /** The client builds its copy of the menu through this type, with the two-argument constructor. */
    public static final DeferredHolder<MenuType<?>, MenuType<CompanionMenu>> COMPANION_MENU =
            MENUS.register("companion_menu", () -> new MenuType<>(CompanionMenu::new, FeatureFlags.DEFAULT_FLAGS));
}
