// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.components.events;

/**
 * Lacks mouseScrolled, which the game's interface defines.
 */
public interface GuiEventListener {
    default boolean mouseClicked(double x, double y, int button) {
        return false;
    }

    default boolean mouseReleased(double x, double y, int button) {
        return false;
    }

    default boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        return false;
    }

    default boolean charTyped(char c, int modifiers) {
        return false;
    }

    default boolean keyPressed(int key, int scanCode, int modifiers) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
