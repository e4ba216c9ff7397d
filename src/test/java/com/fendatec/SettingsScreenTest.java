/*
 * Checks the Companion Settings button on the game's options, create-world and pause screens, and
 * the settings screen it opens. Each test starts from a reset HUD config. Toggles on that screen
 * must be written to config/companion_hud.json at once, and its other buttons must open the name,
 * skin and HUD screens. Inside a world, the screen must also unsummon the player's companion and
 * later summon it back.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.CompanionHudEditScreen;
import com.fendatec.client.CompanionNameListScreen;
import com.fendatec.client.CompanionSettingsScreen;
import com.fendatec.client.CompanionSkinScreen;

import java.nio.file.Files;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12: the Companion Settings button on the game's menus, and the settings screen behind it. */
class SettingsScreenTest extends GameTestBase {
    @BeforeEach
    void freshConfig() throws Exception {
        resetHudConfig();
    }

    private String config() throws Exception {
        // All whitespace is stripped, so the contains checks match whatever the JSON's layout.
        return Files.readString(gameDir.resolve("config/companion_hud.json")).replaceAll("\\s", "");
    }

    @Test
    void theSettingsButtonIsPlacedOnTheOptionsCreateWorldAndPauseScreens() {
        host.client.setScreen(new OptionsScreen(null, host.client.options));
        host.client.renderFrame();
        AbstractWidget button = widget("Companion Settings");
        // On the options screen the button sits in the right half and lower than 20 pixels from
        // the top.
        assertTrue(button.getX() > host.client.screen.width / 2 && button.getY() > 20);

        host.client.setScreen(new CreateWorldScreen(null));
        host.client.renderFrame();
        button = widget("Companion Settings");
        // On the create-world screen the button is active and sits in the left third.
        assertTrue(button.active && button.getX() < host.client.screen.width / 3 && button.getY() > 20);

        Screen pause = new PauseScreen(true);
        host.client.setScreen(pause);
        // On the pause screen it sits at x = 10, and Back must return to that very same pause
        // screen object.
        assertEquals(10, widget("Companion Settings").getX());
        press("Companion Settings");
        assertInstanceOf(CompanionSettingsScreen.class, host.client.screen);
        press("Back");
        assertSame(pause, host.client.screen);
    }

    @Test
    void onTheMenuTogglesAreSavedAtOnceAndTheOtherScreensOpen() throws Exception {
        host.client.setScreen(new CompanionSettingsScreen(null));
        press("Auto-Spawn");
        press("Locate Companion");
        press("Ghost Spirit");
        // One press each turns auto-spawn and ghost off and locate on, and the file holds the new
        // values right away, before the screen closes.
        assertTrue(config().contains("\"autoSpawnCompanion\":false") && config().contains("\"locateCompanion\":true")
                && config().contains("\"enableGhost\":false"));
        // After these presses the client config also records the companion as unsummoned.
        assertTrue(CompanionHudConfig.isCompanionUnsummoned);
        Screen settings = host.client.screen;
        press("Companion Names");
        assertInstanceOf(CompanionNameListScreen.class, host.client.screen);
        // The same settings screen object is put back each time, so every button is pressed on one
        // screen instance.
        host.client.setScreen(settings);
        press("Companion Skin");
        assertInstanceOf(CompanionSkinScreen.class, host.client.screen);
        host.client.setScreen(settings);
        press("HUD Customization");
        assertInstanceOf(CompanionHudEditScreen.class, host.client.screen);
    }

    @Test
    void inAWorldItOffersUnsummonAndThenSummon() {
        ServerPlayer player = host.login("Alice");
        host.client.setScreen(new CompanionSettingsScreen(null));
        press("Unsummon Companion");
        assertTrue(companionsOf(player).isEmpty());
        // Once unsummoned, the button reads Unsummoned and is inactive; a new settings screen then
        // offers Summon Companion.
        assertFalse(widget("Unsummoned").active);

        host.client.setScreen(new CompanionSettingsScreen(null));
        press("Summon Companion");
        assertEquals(1, companionsOf(player).size());
    }
}
