package com.fendatec.registry;

import com.fendatec.FendaTec;
import com.fendatec.inventory.CompanionMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, FendaTec.MODID);

    /** The client builds its copy of the menu through this type, from the companion id the server sends. */
    public static final DeferredHolder<MenuType<?>, MenuType<CompanionMenu>> COMPANION_MENU =
            MENUS.register("companion_menu", () -> IMenuTypeExtension.create(CompanionMenu::new));
}
