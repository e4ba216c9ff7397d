// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;

    public CreateWorldScreen(Screen lastScreen) {
        super(Component.literal("Create New World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        int x = width / 2 - 105;
        EditBox name = addRenderableWidget(new EditBox(font, x, 50, 210, 20, Component.literal("World Name")));
        name.setValue("New World");
        String[] labels = {"Game Mode: Survival", "Difficulty: Normal", "Allow Commands: OFF"};
        for (int i = 0; i < labels.length; i++) {
            // These do nothing; the game's cycle their values.
            addRenderableWidget(Button.builder(Component.literal(labels[i]), b -> {
            }).bounds(x, 80 + i * 24, 210, 20).build());
        }
        // Only closes the screen; the game's button creates and opens the world.
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> minecraft.setScreen(null)).bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> minecraft.setScreen(lastScreen)).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }
}
