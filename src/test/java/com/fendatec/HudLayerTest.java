/*
 * Renders client frames with a companion present and reads single pixels to check what the HUD
 * drew: the RPG health bar and its colours, vanilla-style hearts, the avatar styles and the name
 * box. Textures are swapped for flat colours, so one pixel shows which sprite was drawn, and
 * BACKDROP marks a spot where the HUD drew nothing. Each pixel helper renders a new frame, so
 * every read sees the state set just before it. The last test feeds in an older layout file with
 * ratio fields and checks that it is rewritten as anchored positions.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 16: the companion HUD drawn over the game each frame. */
class HudLayerTest extends CompanionTestBase {
    /**
     * The frame's colour where the HUD draws nothing, as the hidden-GUI and discarded-companion
     * checks show.
     */
    private static final int BACKDROP = 0xFF4A6A8A;

    @BeforeEach
    void freshConfig() throws Exception {
        resetHudConfig();
    }

    private int barPixel(int dx) {
        // Reads the bar 2 + dx px in from the box's left edge and 10 px down. dx 1 lands at the
        // start of the bar, and dx 30 lands further along it.
        return host.client.renderFrame().getRGB(CompanionHudConfig.hpX + 2 + dx, CompanionHudConfig.hpY + 10);
    }

    private int heartPixel(int heart) {
        // Hearts start 3 px into the box and sit 8 px apart, so the +4 offsets hit the middle of
        // heart n in the row 10 px below the box's top.
        return host.client.renderFrame().getRGB(CompanionHudConfig.hpX + 3 + heart * 8 + 4, CompanionHudConfig.hpY + 10 + 4);
    }

    /** Where the 3D portrait's apron is centred across the avatar box, with the cursor at x. */
    private float apronCentre(int mouseX) {
        // Releasing the mouse at mouseX sets the cursor position the portrait follows; y 120 is
        // mid-screen.
        host.client.mouseUp(mouseX, 120, 0);
        BufferedImage frame = host.client.renderFrame();
        // The colour at the box's middle column, 26 px down, is taken as the apron, and averaging
        // the columns that share it gives the apron's centre. Column 16 always matches itself, so
        // count is never zero.
        int y = CompanionHudConfig.avatarY + 26, apron = frame.getRGB(CompanionHudConfig.avatarX + 16, y), sum = 0, count = 0;
        for (int x = 0; x < 32; x++) {
            if (frame.getRGB(CompanionHudConfig.avatarX + x, y) == apron) {
                sum += x;
                count++;
            }
        }
        return (float) sum / count;
    }

    /** Gives a texture one colour, as a resource pack would give it its art. */
    private void paint(String path, int color) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 64 * 64; i++) {
            // Fills the image row by row: i % 64 is the column and i / 64 is the row.
            image.setRGB(i % 64, i / 64, color);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Registering under the vanilla path replaces that texture for later frames.
        host.client.getTextureManager().register(ResourceLocation.withDefaultNamespace(path),
                new DynamicTexture(() -> path, NativeImage.read(new ByteArrayInputStream(png.toByteArray()))));
    }

    @Test
    void theRpgBarShowsHealthTheDamageTrailEffectsAndAbsorption() {
        CompanionHudConfig.useRpgHealthBar = true;
        // At full health the bar starts in its full-health colour. At 8 of 20 health that colour
        // changes, and 30 px in, where the fill no longer reaches, the damage trail's colour
        // shows.
        assertEquals(0xFF22CC22, barPixel(1));
        companion.setHealth(8.0F);
        assertEquals(0xFFEEEE22, barPixel(1));
        assertEquals(0xFFDDDDDD, barPixel(30));
        companion.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        // Poison changes the fill colour, and wither, added on top of it, takes precedence.
        assertEquals(0xFF88CC22, barPixel(1));
        companion.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        assertEquals(0xFF444444, barPixel(1));
        companion.setAbsorptionAmount(4.0F);
        host.tick(10);
        // After 10 ticks, the absorption of 4 shows at the start of the bar.
        assertEquals(0xFFFFAA00, barPixel(1));

        host.client.options.hideGui = true;
        // With the GUI hidden, or with the companion gone, nothing is drawn at that spot.
        assertEquals(BACKDROP, barPixel(1));
        host.client.options.hideGui = false;
        companion.discard();
        assertEquals(BACKDROP, barPixel(1));
    }

    @Test
    void heartsShowHalvesAndBlinkWhileHurt() throws Exception {
        paint("textures/gui/sprites/hud/heart/container.png", 0xFF000000);
        paint("textures/gui/sprites/hud/heart/full.png", 0xFFFF0000);
        paint("textures/gui/sprites/hud/heart/half.png", 0xFF00FF00);
        paint("textures/gui/sprites/hud/heart/full_blinking.png", 0xFFFFFFFF);
        // 7 health gives 3 full hearts (0 to 2), a half heart at 3, and empty containers from
        // heart 4 on.
        companion.setHealth(7.0F);
        assertEquals(0xFFFF0000, heartPixel(2));
        assertEquals(0xFF00FF00, heartPixel(3));
        assertEquals(0xFF000000, heartPixel(4));
        companion.hurtTime = 5;
        // A non-zero hurtTime makes the first heart use the blinking sprite.
        assertEquals(0xFFFFFFFF, heartPixel(0));
    }

    @Test
    void theAvatarAndNameBoxAreDrawnThePortraitTurnsToTheCursorAndTheFaceComesFromTheSkin() throws Exception {
        // The apron sits further right with the cursor at the right edge than at the left, so the
        // portrait turns towards the cursor.
        assertTrue(apronCentre(427) > apronCentre(0));
        BufferedImage frame = host.client.renderFrame();
        assertTrue(frame.getRGB(CompanionHudConfig.nameX + 1, CompanionHudConfig.nameY + 1) != BACKDROP);
        CompanionHudConfig.avatarStyle = 2;
        frame = host.client.renderFrame();
        // Style 2 draws in the avatar box's corner for a named companion.
        assertTrue(companion.hasCustomName() && frame.getRGB(CompanionHudConfig.avatarX + 1, CompanionHudConfig.avatarY + 1) != BACKDROP);
        paint("textures/entity/villager/villager.png", 0xFF123456);
        CompanionHudConfig.avatarStyle = 3;
        frame = host.client.renderFrame();
        // With the villager texture painted flat, style 3 shows that colour at the centre of the
        // box, so the face is taken from the skin.
        assertEquals(0xFF123456, frame.getRGB(CompanionHudConfig.avatarX + 16, CompanionHudConfig.avatarY + 16));
    }

    @Test
    void anOlderRatioLayoutIsMigratedToAnchors() throws Exception {
        StringBuilder ratios = new StringBuilder("{\"layoutVersion\": 2");
        for (String box : new String[] {"avatar", "name", "hp", "armor", "weapon"}) {
            // Every box gets XRatio 1.0 and YRatio 0.0, which mean the right and top edges.
            ratios.append(", \"").append(box).append("XRatio\": 1.0, \"").append(box).append("YRatio\": 0.0");
        }
        writeConfig(ratios.append("}").toString());
        CompanionHudConfig.isInitialized = false;
        host.client.renderFrame();
        // Migration puts the 32 px avatar against the right edge at 395 and at the top edge, and
        // saves the file as layout version 3.
        assertEquals(427 - 32, CompanionHudConfig.avatarX);
        assertEquals(0, CompanionHudConfig.avatarY);
        assertTrue(Files.readString(gameDir.resolve("config/companion_hud.json")).contains("\"layoutVersion\": 3"));
    }
}
