/*
 * Checks the state right after the mod loader has built the mod. Exactly one mod, fendatec, must
 * be loaded, and its event subscriber classes must be listed. Its menu type, its sound, and its
 * HUD layer must sit in the game's registries under fendatec keys. Its payloads must survive
 * encoding through NetworkRegistry.transmit in the directions they allow.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.ClientModEvents;
import com.fendatec.events.ModEvents;
import com.fendatec.network.CombatTogglePayload;
import com.fendatec.network.SyncCompanionStatePayload;
import com.fendatec.registry.CompanionSounds;
import com.fendatec.registry.ModMenus;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

import standin.ModLoader;

/** Job 1: the loader builds the mod; its networking, menu, sounds, HUD layer and event subscribers register. */
class LoadingTest extends GameTestBase {
    @Test
    void loadingRegistersEverythingTheModOffers() {
        // Comparing whole lists means that exactly one mod is loaded and that its id is fendatec.
        assertEquals(List.of("fendatec"), ModLoader.mods().stream().map(ModContainer::getModId).toList());
        // containsAll tolerates other subscribers, but all three classes must be present.
        assertTrue(ModLoader.subscribers().containsAll(List.of(ModEvents.class.getName(), ClientModEvents.class.getName(),
                ClientModEvents.ClientModBusEvents.class.getName())));
        // Looking up the key of the registered object proves the menu was registered under
        // fendatec:companion_menu.
        assertEquals(ResourceLocation.fromNamespaceAndPath("fendatec", "companion_menu"), BuiltInRegistries.MENU.getKey(ModMenus.COMPANION_MENU.get()));
        // The sound is checked the other way round: looking up its key must return the same
        // registered object.
        assertEquals(CompanionSounds.MEME_IDLE.get(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.fromNamespaceAndPath("fendatec", "meme_idle")));
        assertTrue(RegisterGuiLayersEvent.LAYERS.containsKey(ResourceLocation.fromNamespaceAndPath("fendatec", "companion_hud")));
        // The combat toggle travels both ways through its codec; the state sync only to the client.
        assertEquals(new CombatTogglePayload(7, 1), NetworkRegistry.transmit(new CombatTogglePayload(7, 1), false));
        assertEquals(new SyncCompanionStatePayload(true), NetworkRegistry.transmit(new SyncCompanionStatePayload(true), true));
        // Sent with the flag false, the state sync throws UnsupportedOperationException instead of
        // producing a copy.
        assertThrows(UnsupportedOperationException.class, () -> NetworkRegistry.transmit(new SyncCompanionStatePayload(true), false));
    }
}
