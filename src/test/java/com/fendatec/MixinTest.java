/*
 * Tests the mod's rendering changes to villagers by counting pixels of exact colours in frames
 * drawn by the test client. Before each test the HUD config is reset and a 64x64 skin named
 * quartz, filled with a single colour, is written into config/companion_skins. The first test
 * picks and applies that skin through the skin screen. The HUD avatar must then show the skin
 * colour and no longer the apron colour. The second test draws a plain villager before and after
 * the skin setting changes and expects identical pixels.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.CompanionSkinScreen;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 19: the mod's mixins, applied by the host, on the villager renderer, its render state and the profession layer. */
class MixinTest extends CompanionTestBase {
    /**
     * One colour fills the entire test skin, so any pixel of this exact ARGB value can only come
     * from that file.
     */
    private static final int SKIN = 0xFFE0802A;
    /**
     * Compared with exact equality, so a shaded or blended pixel does not count toward the apron.
     */
    private static final int NO_PROFESSION_APRON = 0xFF4F7A28;

    @BeforeEach
    void addSkin() throws Exception {
        // The reset keeps a skin applied by an earlier test from carrying over into this one.
        resetHudConfig();
        BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 64 * 64; i++) {
            // i % 64 is the column and i / 64 is the row; for example, i = 65 sets pixel (1, 1).
            skin.setRGB(i % 64, i / 64, SKIN);
        }
        Path skins = Files.createDirectories(gameDir.resolve("config/companion_skins"));
        ImageIO.write(skin, "png", skins.resolve("quartz.png").toFile());
    }

    /** Counts the pixels of one colour in a part of the image. */
    private static int pixels(BufferedImage image, int x0, int y0, int x1, int y1, int color) {
        int count = 0;
        // The bounds are half-open: x1 and y1 are excluded, so (0, 0, 100, 100) covers exactly
        // 100x100 pixels.
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                count += image.getRGB(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    private int avatarPixels(int color) {
        // Renders a new frame on each call and counts the colour in the 32x32 square at the avatar
        // position set in the HUD config.
        return pixels(host.client.renderFrame(), CompanionHudConfig.avatarX, CompanionHudConfig.avatarY,
                CompanionHudConfig.avatarX + 32, CompanionHudConfig.avatarY + 32, color);
    }

    @Test
    void theSkinScreenPreviewsASkinAndTheAppliedSkinDressesTheCompanionsAvatarWithoutItsApron() {
        setProfession(companion, VillagerProfession.NONE);
        assertTrue(avatarPixels(NO_PROFESSION_APRON) > 0);
        assertEquals(0, avatarPixels(SKIN));

        host.client.setScreen(new CompanionSkinScreen(null));
        ObjectSelectionList<?> list = (ObjectSelectionList<?>) host.client.screen.children().stream()
                .filter(ObjectSelectionList.class::isInstance).findFirst().orElseThrow();
        // Selects an entry at a fixed offset into the list. The preview check below confirms that
        // the selection is the quartz skin.
        host.client.click(list.getX() + 60, list.getY() + 4 + 36 + 10, 0);
        // The preview is expected in the left half of the 427-pixel-wide screen.
        assertTrue(pixels(host.client.renderFrame(), 0, 0, 427 / 2, 240, SKIN) > 0);
        host.client.tick();
        press("Apply");
        press("Done");

        assertTrue(avatarPixels(SKIN) > 0);
        // Once applied, the skin replaces the apron in the avatar, so no apron-coloured pixel may
        // remain.
        assertEquals(0, avatarPixels(NO_PROFESSION_APRON));
    }

    @Test
    void aPlainVillagerKeepsTheVanillaTextureAndItsApron() {
        Villager plain = new Villager(EntityType.VILLAGER, owner.level());
        BufferedImage vanilla = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        InventoryScreen.renderEntityInInventoryFollowsMouse(new GuiGraphics(host.client, vanilla), 0, 0, 100, 100, 40, 0, 50, 50, plain);
        // The skin is set directly in the config, between two drawings of the same villager.
        CompanionHudConfig.companionSkin = "quartz";
        BufferedImage drawn = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        InventoryScreen.renderEntityInInventoryFollowsMouse(new GuiGraphics(host.client, drawn), 0, 0, 100, 100, 40, 0, 50, 50, plain);
        assertTrue(pixels(drawn, 0, 0, 100, 100, NO_PROFESSION_APRON) > 0);
        // Equal pixel arrays prove the skin setting leaves a villager that is not a companion
        // untouched.
        assertArrayEquals(vanilla.getRGB(0, 0, 100, 100, null, 0, 100), drawn.getRGB(0, 0, 100, 100, null, 0, 100));
    }
}
