// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * There is no mouse-wheel scrolling here, while the game's list scrolls on the wheel; only
 * dragging the scroll bar moves it.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private boolean scrolling;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return entries;
    }

    protected void clearEntries() {
        entries.clear();
        selected = null;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, maxScrollAmount()));
    }

    public int maxScrollAmount() {
        return Math.max(0, entries.size() * itemHeight + 8 - height);
    }

    protected int scrollBarX() {
        return getX() + width / 2 + getRowWidth() / 2 + 6;
    }

    public int getRowWidth() {
        return 220;
    }

    private int rowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    private int rowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    private int thumbHeight() {
        return Math.max(32, height * height / (entries.size() * itemHeight + 8));
    }

    private E entryAt(double mx, double my) {
        int i = (int) Math.floor((my - getY() - 4 + scrollAmount) / itemHeight);
        boolean inRow = mx >= rowLeft() - 2 && mx < rowLeft() + getRowWidth() - 2;
        return isMouseOver(mx, my) && inRow && i >= 0 && i < entries.size() ? entries.get(i) : null;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.enableScissor(getX(), getY(), getX() + width, getY() + height);
        E hovered = entryAt(mouseX, mouseY);
        int left = rowLeft(), w = getRowWidth() - 4;
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight >= getY() && top <= getY() + height) {
                E entry = entries.get(i);
                if (entry == selected) {
                    g.fill(left - 2, top - 2, left + w + 2, top + itemHeight - 2, 0xFFFFFFFF);
                    g.fill(left - 1, top - 1, left + w + 1, top + itemHeight - 3, 0xFF000000);
                }
                entry.render(g, i, top, left, w, itemHeight - 4, mouseX, mouseY, entry == hovered, partialTick);
            }
        }
        int max = maxScrollAmount();
        if (max > 0) {
            // The scroll bar is two flat fills, where the game draws it from sprites.
            int x = scrollBarX(), top = getY() + (int) (scrollAmount * (height - thumbHeight()) / max);
            g.fill(x, getY(), x + 6, getY() + height, 0xFF000000);
            g.fill(x, top, x + 6, top + thumbHeight(), 0xFF808080);
        }
        g.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (!isMouseOver(mx, my)) {
            return false;
        }
        scrolling = button == 0 && maxScrollAmount() > 0 && mx >= scrollBarX() && mx < scrollBarX() + 6;
        E entry = entryAt(mx, my);
        return scrolling || entry != null && entry.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (scrolling) {
            setScrollAmount(scrollAmount + dy * maxScrollAmount() / Math.max(1, height - thumbHeight()));
        }
        return scrolling;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        scrolling = false;
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick);
    }
}
