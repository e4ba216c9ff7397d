// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int inventoryLabelY = imageHeight - 94;
    protected int leftPos;
    protected int topPos;

    /**
     * playerInventory is unused; the game shows its name where this stub draws a fixed "Inventory"
     * label.
     */
    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        Slot hovered = getSlotUnderMouse();
        g.pose().pushMatrix();
        g.pose().translate(leftPos, topPos);
        for (Slot slot : menu.slots) {
            renderSlot(g, slot);
            if (slot == hovered) {
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
        }
        g.drawString(font, title, 8, 6, 0xFF404040, false);
        g.drawString(font, "Inventory", 8, inventoryLabelY, 0xFF404040, false);
        g.pose().popMatrix();
        ItemStack carried = menu.getCarried();
        g.renderItem(carried, mouseX - 8, mouseY - 8);
        g.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
    }

    protected void renderSlot(GuiGraphics g, Slot slot) {
        g.renderItem(slot.getItem(), slot.x, slot.y);
        g.renderItemDecorations(font, slot.getItem(), slot.x, slot.y);
    }

    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        Slot slot = getSlotUnderMouse();
        if (slot != null && slot.hasItem() && menu.getCarried().isEmpty()) {
            // Only the hover name; the game shows the item's full tooltip.
            g.setTooltipForNextFrame(font, slot.getItem().getHoverName(), mouseX, mouseY);
        }
    }

    /**
     * Recomputed from the mouse on each call; the game returns the slot found while rendering.
     */
    public Slot getSlotUnderMouse() {
        double mx = minecraft.mouseHandler.xpos() - leftPos;
        double my = minecraft.mouseHandler.ypos() - topPos;
        for (Slot slot : menu.slots) {
            if (mx >= slot.x - 1 && mx < slot.x + 17 && my >= slot.y - 1 && my < slot.y + 17) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (super.mouseClicked(x, y, button)) {
            return true;
        }
        Slot slot = getSlotUnderMouse();
        if (slot != null) {
            // No click type is passed, so the game's shift-click, drag and throw-outside handling
            // don't apply.
            Minecraft.getInstance().handleSlotClick(menu, slot.index, button);
        }
        return slot != null;
    }

    @Override
    public void tick() {
        super.tick();
        containerTick();
    }

    protected void containerTick() {
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) {
            minecraft.player.closeContainer();
        }
        super.onClose();
    }
}
