package com.fendatec.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Shows whether the companion fights: a red sword while attacking, a green peace sign otherwise.
 * The press handler flips isAttacking.
 */
public class CombatToggleButton extends Button {
    public boolean isAttacking;

    public CombatToggleButton(int x, int y, int width, int height, boolean isAttacking, OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress);
        this.isAttacking = isAttacking;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        setMessage(Component.literal(isAttacking ? "§c⚔" : "§a☮"));
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
    }
}
