/*
 * Drives the skin picker through one ordered scenario: select the file's row, apply it, delete it,
 * add a second file, reload, apply and delete that one, then open the folder. After each step it
 * checks the static CompanionHudConfig value, the saved JSON, the files on disk, the row count and
 * the registered texture.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.CompanionSkinManager;
import com.fendatec.client.CompanionSkinScreen;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.Util;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 14: choosing the companion's skin from the files in config/companion_skins. */
class SkinScreenTest extends GameTestBase {
    private Path skins;

    @BeforeEach
    void addSkin() throws Exception {
        // CompanionHudConfig is static, so the skin left by an earlier test is cleared first.
        resetHudConfig();
        skins = gameDir.resolve("config/companion_skins");
        Files.createDirectories(skins);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", skins.resolve("ninja.png").toFile());
    }

    private ObjectSelectionList<?> list() {
        return (ObjectSelectionList<?>) host.client.screen.children().stream().filter(ObjectSelectionList.class::isInstance).findFirst().orElseThrow();
    }

    @Test
    void aSkinIsPreviewedAppliedDeletedAndTheFolderReloadsAndOpens() throws Exception {
        host.client.setScreen(new CompanionSkinScreen(null));
        assertEquals(2, list().children().size());
        // This reference is reused for the click after Reload, which assumes the list stays in the
        // same place.
        ObjectSelectionList<?> list = list();
        host.client.click(list.getX() + 60, list.getY() + 4 + 36 + 10, 0);
        // A frame and a tick run so the screen can act on the click before Apply is checked.
        host.client.renderFrame();
        host.client.tick();
        assertTrue(widget("Apply").active);
        press("Apply");
        assertEquals("ninja", CompanionHudConfig.companionSkin);
        assertTrue(Files.readString(gameDir.resolve("config/companion_hud.json")).contains("\"companionSkin\": \"ninja\""));
        host.client.tick();
        // After applying, the button is found by the label Applied! and stays inactive once a tick
        // has passed.
        assertFalse(widget("Applied!").active);

        press("Del");
        assertFalse(Files.exists(skins.resolve("ninja.png")));
        // Deleting the skin in use falls back to default.
        assertEquals("default", CompanionHudConfig.companionSkin);
        assertEquals(1, list().children().size());

        // The upper-case extension must still be listed, giving two rows again.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", skins.resolve("zorro.PNG").toFile());
        press("Reload");
        assertEquals(2, list().children().size());
        host.client.click(list.getX() + 60, list.getY() + 4 + 36 + 10, 0);
        host.client.renderFrame();
        host.client.tick();
        // For zorro the id is fendatec:skin_zorro_6eb62da, the lower-case hex of
        // String.hashCode().
        assertNotNull(host.client.getTextureManager().getTexture(ResourceLocation.fromNamespaceAndPath("fendatec", "skin_zorro_" + Integer.toHexString("zorro".hashCode()))));
        press("Apply");
        assertEquals("zorro", CompanionHudConfig.companionSkin);
        assertEquals("fendatec", CompanionSkinManager.getSkin("zorro").getNamespace());
        press("Del");
        assertFalse(Files.exists(skins.resolve("zorro.PNG")));
        press("Folder");
        assertTrue(Util.getPlatform().openedUris.contains(skins.toUri()));
    }
}
