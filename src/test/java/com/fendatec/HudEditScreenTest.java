/*
 * Opens the HUD layout editor on the default 427 by 240 layout and drives it with mouse presses,
 * drags and button clicks, then reads CompanionHudConfig's static fields and the saved JSON file.
 * Dragged boxes snap to other boxes and to screen edges. Cancel goes back to the last saved
 * layout, Save writes the layout, and Reset shows the defaults without writing them. The last test
 * loads a second copy of CompanionHudConfig in its own class loader to save the untouched initial
 * values.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.CompanionHudEditScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 15: laying out the HUD by dragging its boxes. */
class HudEditScreenTest extends GameTestBase {
    @BeforeEach
    void open() throws Exception {
        resetHudConfig();
        host.client.setScreen(new CompanionHudEditScreen(null));
        host.client.renderFrame();
    }

    /** Grabs the avatar box 5 px inside its corner and lets go with that point at (x, y). */
    private void dragAvatarTo(int x, int y) {
        host.client.mouseDown(CompanionHudConfig.avatarX + 5, CompanionHudConfig.avatarY + 5, 0);
        // One drag step from the grab point to the target point, then a release there, puts the
        // box's corner at (x, y) before snapping.
        host.client.drag(x + 5, y + 5, 0, 1, 1);
        host.client.mouseUp(x + 5, y + 5, 0);
    }

    @Test
    void draggedBoxesSnapToOtherBoxesAndEdgesAndCancelRestoresTheSavedLayout() {
        // Dropped 3 px right of the health box's x, the avatar snaps to that x; y 100 is near
        // nothing and stays as it is.
        dragAvatarTo(CompanionHudConfig.hpX + 3, 100);
        assertEquals(CompanionHudConfig.hpX, CompanionHudConfig.avatarX);
        assertEquals(100, CompanionHudConfig.avatarY);
        dragAvatarTo(200, 237);
        // At y 237 the 32 px box would pass the 240 px bottom edge, so it sits at 208.
        assertEquals(240 - 32, CompanionHudConfig.avatarY);
        dragAvatarTo(425, 3);
        // At x 425 the box is held at 395 against the right edge, and y 3 snaps to the top edge at
        // 0.
        assertEquals(427 - 32, CompanionHudConfig.avatarX);
        assertEquals(0, CompanionHudConfig.avatarY);

        press("Cancel");
        // Cancel brings back the saved default spot, (0, 208).
        assertEquals(0, CompanionHudConfig.avatarX);
        assertEquals(240 - 32, CompanionHudConfig.avatarY);
    }

    @Test
    void rightClickHidesStylesSwitchAndSaveKeepsTheLayout() {
        // A right click on the health box hides it.
        host.client.click(CompanionHudConfig.hpX + 2, CompanionHudConfig.hpY + 2, 1);
        assertFalse(CompanionHudConfig.showHp);
        // The style button labelled Vanilla switches to the RPG bar. Two presses on the avatar
        // button move it from 3D Portrait through 2.5D Face to style 3.
        press("Vanilla");
        assertTrue(CompanionHudConfig.useRpgHealthBar);
        press("Avatar: 3D Portrait");
        press("Avatar: 2.5D Face");
        assertEquals(3, CompanionHudConfig.avatarStyle);
        dragAvatarTo(150, 60);
        press("Save");

        // Clearing isInitialized and loading again reads the saved file, and the bounds check for
        // the same screen leaves the saved values as they were.
        CompanionHudConfig.isInitialized = false;
        CompanionHudConfig.load();
        CompanionHudConfig.enforceScreenBounds(427, 240, 64);
        assertEquals(150, CompanionHudConfig.avatarX);
        assertEquals(60, CompanionHudConfig.avatarY);
        assertFalse(CompanionHudConfig.showHp);
        assertEquals(3, CompanionHudConfig.avatarStyle);

        host.client.setScreen(new CompanionHudEditScreen(null));
        // Reset in a new editor puts back the default avatar x and the vanilla health bar.
        press("Reset");
        assertEquals(0, CompanionHudConfig.avatarX);
        assertFalse(CompanionHudConfig.useRpgHealthBar);
    }

    @Test
    void resetShowsTheDefaultsAndCancelLeavesTheSavedFile() throws Exception {
        CompanionHudConfig.avatarStyle = 3;
        CompanionHudConfig.enableGhost = false;
        CompanionHudConfig.isCompanionUnsummoned = true;
        CompanionHudConfig.save();
        Path file = gameDir.resolve("config/companion_hud.json");
        String saved = Files.readString(file);
        host.client.setScreen(new CompanionHudEditScreen(null));
        // After Reset the avatar button reads 3D Portrait again; widget fails if it does not.
        press("Reset");
        widget("Avatar: 3D Portrait");
        press("Cancel");
        // Cancel after Reset leaves the file byte for byte as saved, and the unsummoned flag,
        // saved as true, is untouched.
        assertEquals(saved, Files.readString(file));
        assertTrue(CompanionHudConfig.isCompanionUnsummoned);
    }

    @Test
    void aSaveBeforeTheFirstLayoutGivesTheDefaultLayout() throws Exception {
        // These values come from the layout that resetHudConfig made for 427 by 240.
        int nameY = CompanionHudConfig.nameY, weaponX = CompanionHudConfig.weaponX;
        // A fresh copy of the config class saves what a first start holds before any layout.
        byte[] code = CompanionHudConfig.class.getResourceAsStream("CompanionHudConfig.class").readAllBytes();
        // defineClass in a child loader gives a separate class with its own fresh static fields.
        // Its save therefore writes only the initial values, while the loaded CompanionHudConfig
        // keeps its laid-out ones.
        new ClassLoader(getClass().getClassLoader()) {
            Class<?> firstStart = defineClass(CompanionHudConfig.class.getName(), code, 0, code.length);
        }.firstStart.getMethod("save").invoke(null);
        CompanionHudConfig.isInitialized = false;
        host.client.setScreen(new CompanionHudEditScreen(null));
        host.client.renderFrame();
        // Opening the editor with isInitialized cleared gives the same name and weapon positions
        // as the default layout, whatever the first-start save held.
        assertEquals(nameY, CompanionHudConfig.nameY);
        assertEquals(weaponX, CompanionHudConfig.weaponX);
        // The laid-out boxes must not overlap: the avatar's top is at least 14 px below the name
        // box's top, and the armour box's left is at least 40 px right of the weapon box's left.
        assertTrue(nameY + 14 <= CompanionHudConfig.avatarY && weaponX + 40 <= CompanionHudConfig.armorX);
    }
}
