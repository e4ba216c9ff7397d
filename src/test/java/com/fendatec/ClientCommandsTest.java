/*
 * Drives the client through chat commands, setup events, rendering and shutdown, and checks
 * CompanionHudConfig, the saved companion_hud.json, the meme pack zip and the skin cache.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.ClientModEvents;
import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.CompanionHudEditScreen;
import com.fendatec.client.CompanionSkinManager;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ModLoader;

/** Job 18: the client's own commands, the meme pack set up at start, and what logging out clears. */
class ClientCommandsTest extends GameTestBase {
    @BeforeEach
    void login() throws Exception {
        // Each test starts from the default HUD settings before the player joins.
        resetHudConfig();
        host.login("Alice");
    }

    @Test
    void hudAndGhostCommandsChangeAndSaveTheConfig() throws Exception {
        host.chat("/companion_hud hp");
        assertTrue(CompanionHudConfig.useRpgHealthBar);
        assertEquals("§e[Companion] §fHealth bar style changed to: §aRPG Health Bar", lastChat());
        host.chat("/companion_hud avatar 2.5d");
        assertEquals(2, CompanionHudConfig.avatarStyle);
        host.chat("/companion ghost off");
        assertEquals("§c[Companion] Ghost Hologram DISABLED!", lastChat());
        // Whitespace is stripped so the check does not depend on how the JSON is pretty printed.
        String saved = Files.readString(gameDir.resolve("config/companion_hud.json")).replaceAll("\\s", "");
        assertTrue(saved.contains("\"useRpgHealthBar\":true") && saved.contains("\"avatarStyle\":2") && saved.contains("\"enableGhost\":false"));
        // With no companion waiting to respawn, the command answers with this fixed line.
        host.chat("/companion time");
        assertEquals("✅ You don't have any companion waiting to respawn!", lastChat());

        host.chat("/companion_hud edit");
        // The edit screen is only checked after one client tick has run.
        host.tick();
        assertInstanceOf(CompanionHudEditScreen.class, host.client.screen);
    }

    @Test
    void aCommandTypedBeforeTheHudLoadedKeepsTheOtherSavedSettings() throws Exception {
        writeConfig("{\"useRpgHealthBar\": true, \"avatarStyle\": 2, \"enableGhost\": false, \"companionSkin\": \"tide\"}");
        // Marks the HUD config as not yet loaded. The command must read the file first, or it
        // would overwrite the other settings with defaults.
        CompanionHudConfig.isInitialized = false;
        host.chat("/companion_hud avatar 2d");
        String saved = Files.readString(gameDir.resolve("config/companion_hud.json")).replaceAll("\\s", "");
        // "2d" is stored as avatarStyle 3, while "2.5d" was stored as 2 in the test above.
        assertTrue(saved.contains("\"useRpgHealthBar\":true") && saved.contains("\"avatarStyle\":3") && saved.contains("\"enableGhost\":false") && saved.contains("\"companionSkin\":\"tide\""));
    }

    @Test
    void setupInstallsTheMemePackOnceAndLogoutClearsTheSkinCache() throws Exception {
        Path pack = gameDir.resolve("resourcepacks/Companion_Meme_Pack.zip");
        ModLoader.postModBus(new FMLClientSetupEvent()).runQueuedWork();
        assertTrue(Files.size(pack) > 0);
        // The pack is overwritten by hand; the second setup must leave it alone, which shows it is
        // only written when missing.
        Files.writeString(pack, "edited");
        ModLoader.postModBus(new FMLClientSetupEvent()).runQueuedWork();
        assertEquals("edited", Files.readString(pack));

        Path skin = gameDir.resolve("config/companion_skins/ninja.png");
        Files.createDirectories(skin.getParent());
        // A blank 64 by 64 PNG is enough to count as a skin of its own.
        ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", skin.toFile());
        var loaded = CompanionSkinManager.getSkin("ninja");
        assertNotEquals(CompanionSkinManager.getSkin("default"), loaded);
        Files.delete(skin);
        // The file is gone but the same texture comes back, so loaded skins are cached.
        assertEquals(loaded, CompanionSkinManager.getSkin("ninja"));
        // A rendered frame creates the dummy companion, so the next checks can see logout clear
        // it.
        host.client.renderFrame();
        assertFalse(ClientModEvents.dummyCompanion == null);
        host.stop();
        assertEquals(CompanionSkinManager.getSkin("default"), CompanionSkinManager.getSkin("ninja"));
        assertNull(ClientModEvents.dummyCompanion);
    }
}
