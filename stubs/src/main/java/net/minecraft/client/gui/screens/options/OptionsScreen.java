// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private static final String[] LABELS = {"FOV: Normal", "Online...", "Skin Customization...", "Music & Sounds...", "Video Settings...",
            "Controls...", "Language...", "Chat Settings...", "Resource Packs...", "Accessibility Settings..."};
    private final Screen lastScreen;

    /**
     * options is ignored and the buttons below do nothing, unlike the game's working controls.
     */
    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Options"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        for (int i = 0; i < LABELS.length; i++) {
            int row = i / 2 + (i < 2 ? 0 : 1);
            addRenderableWidget(Button.builder(Component.literal(LABELS[i]), b -> {
            }).bounds(width / 2 - 155 + i % 2 * 160, 40 + row * 24, 150, 20).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> minecraft.setScreen(lastScreen)).bounds(width / 2 - 100, height - 27, 200, 20).build());
    }
}
