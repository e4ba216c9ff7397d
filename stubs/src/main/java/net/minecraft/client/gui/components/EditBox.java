// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int MAX_LENGTH = 32;
    private final Font font;
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > MAX_LENGTH ? value.substring(0, MAX_LENGTH) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isActive() || !isFocused() || c < ' ' || c == 127 || c == '\u00a7' || value.length() >= MAX_LENGTH) {
            return false;
        }
        // Appends at the end, with no cursor or selection; the game inserts at the cursor.
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Only this key works, removing the last character; the game also handles cursor and
        // clipboard keys.
        if (key != 259 || !isActive() || !isFocused() || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        g.fill(x, y, x + width, y + height, 0xFF000000);
        g.renderOutline(x, y, width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        String shown = value + (isFocused() ? "_" : "");
        g.drawString(font, shown, Math.min(x + 4, x + width - 4 - font.width(shown)), y + (height - 8) / 2, 0xFFE0E0E0);
        g.disableScissor();
    }
}
