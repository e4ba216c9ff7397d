/*
 * Mod entry point: the constructor attaches the networking registration listener to the mod event
 * bus and registers the menu and sound deferred registers on that same bus.
 */
package com.fendatec;

import com.fendatec.network.ModNetworking;
import com.fendatec.registry.CompanionSounds;
import com.fendatec.registry.ModMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(FendaTec.MODID)
public class FendaTec {
    public static final String MODID = "fendatec";
    
    public FendaTec(IEventBus modEventBus, ModContainer modContainer) {

        modEventBus.addListener(ModNetworking::register);
        
        ModMenus.MENUS.register(modEventBus);

        CompanionSounds.SOUNDS.register(modEventBus);
    }
}
