/*
 * Lets the player lay out the companion HUD by dragging placeholder boxes and toggling them, on
 * top of the previous screen. Box positions and visibility live in static fields of
 * CompanionHudConfig. The mouse handlers write those fields directly, and render reads them back
 * every frame. On init the config is reloaded, and the nearest custom-named living villager within
 * 64 blocks supplies the preview name. Left-drag moves a box with snapping to the other boxes and
 * the screen edges, and right-click flips its visibility. Cancel reloads the stored config over
 * the in-memory edits, and Save captures the anchored layout and writes it.
 */
package com.fendatec.client;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class CompanionHudEditScreen extends Screen {
	private final Screen previousScreen;
	private boolean backgroundSubmitted;
	/**
	 * draggingId is -1 when no box is held, otherwise 1 avatar, 2 HP, 3 armor, 4 weapon, 5 name.
	 * The offsets are the cursor position minus the box's top-left corner at press time, so the
	 * box does not jump to the cursor when the drag starts.
	 */
	private int draggingId = -1; private int dragOffsetX = 0;
	private int dragOffsetY = 0;

	private final int AVATAR_W = 32; private final int AVATAR_H = 32;

	/**
	 * Recomputed in init and on Reset from the preview name's pixel width through the config.
	 */
	private int nameW = 64;
	private final int NAME_H = 14;
	private String previewName = "Companion";

	/**
	 * The HP box size follows the health bar style: 54x16 for RPG, 86x20 for vanilla.
	 */
	private int hpW = 86; private int hpH = 20;
	private final int ARMOR_W = 76; private final int ARMOR_H = 22;
	private final int WEAPON_W = 40; private final int WEAPON_H = 22;

	public CompanionHudEditScreen(Screen previousScreen) {
		super(Component.literal("🎨 HUD Customization").withStyle(style -> style.withColor(0xFFAA00)));
		this.previousScreen = previousScreen;
	}

	@Override
	protected void init() {
		// Reload on open
		CompanionHudConfig.load();
		CompanionHudConfig.initDefaultsIfNeeded(this.width, this.height);

		Player player = minecraft.player;
		if (player != null) {
			// Distances are compared squared, and closest starts at the maximum so the first match
			// always wins. If no villager qualifies, previewName keeps the value it already had.
			double closest = Double.MAX_VALUE;
			for (Villager v : player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(64))) {
				if (v.hasCustomName() && v.isAlive()) {
					double dist = player.distanceToSqr(v);
					if (dist < closest) {
						closest = dist;
						previewName = v.getCustomName().getString();
					}
				}
			}
		}
		nameW = CompanionHudConfig.getNameBoxWidth(font.width(previewName));
		if (CompanionHudConfig.useRpgHealthBar) { hpW = 54; hpH = 16; } else { hpW = 86; hpH = 20; }

		// Buttons
		int btnWidth = 80;
		int btnY = this.height / 2 - 10;

		// Switching style resizes the HP box first, so that the anchored layout captured next uses
		// the new size. The style is then saved at once, not deferred to the Save button.
		Button styleButton = Button.builder(Component.literal("§c❤ " + (CompanionHudConfig.useRpgHealthBar ? "RPG" : "Vanilla")), button -> {
			CompanionHudConfig.useRpgHealthBar = !CompanionHudConfig.useRpgHealthBar;
			if (CompanionHudConfig.useRpgHealthBar) {
				hpW = 54;
				hpH = 16;
			} else {
				hpW = 86;
				hpH = 20;
			}
			CompanionHudConfig.captureAnchoredLayoutFromPixels(this.width, this.height, nameW);
			CompanionHudConfig.save();
			button.setMessage(Component.literal("§c❤ " + (CompanionHudConfig.useRpgHealthBar ? "RPG" : "Vanilla")));
		}).bounds(this.width / 2 - 85, btnY, btnWidth, 20).build();

		this.addRenderableWidget(styleButton);

		// Avatar style button
		Supplier<String> getAvatarStyleName = () -> {
    switch (CompanionHudConfig.avatarStyle) {
        case 1 -> {
            return "3D Portrait";
        }
        case 2 -> {
            return "2.5D Face";
        }
        default -> {
            return "2D Icon";
        }
    }
		};
		Button avatarButton = this.addRenderableWidget(Button.builder(Component.literal("👤 Avatar: " + getAvatarStyleName.get()), button -> {
			// Cycles 1, 2, 3 and back to 1, so 0 is only seen before the first click. Value 3 has
			// no case of its own and shows the default label.
			CompanionHudConfig.avatarStyle++;
			if (CompanionHudConfig.avatarStyle > 3) {
				CompanionHudConfig.avatarStyle = 1;
			}
			CompanionHudConfig.save();
			button.setMessage(Component.literal("👤 Avatar: " + getAvatarStyleName.get()));
		}).bounds(this.width / 2 - 85, btnY - 24, 170, 20).build());

		// Reset Button (default layout)
		this.addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
			// Only the default layout comes back. Nothing is saved here; Save or Cancel decides.
			CompanionHudConfig.resetLayoutToDefaults(this.width, this.height);
			if (CompanionHudConfig.useRpgHealthBar) {
				this.hpW = 54;
				this.hpH = 16;
			} else {
				this.hpW = 86;
				this.hpH = 20;
			}
			this.nameW = CompanionHudConfig.getNameBoxWidth(font.width(previewName));
			styleButton.setMessage(Component.literal("§c❤ Vanilla"));
			avatarButton.setMessage(Component.literal("👤 Avatar: " + getAvatarStyleName.get()));
		}).bounds(this.width / 2 - 170, btnY, btnWidth, 20).build());

		// Cancel Button
		this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
			// The initialized flag is cleared before reloading, so the values loaded from disk
			// replace the dragged positions and toggles held in the static fields.
			CompanionHudConfig.isInitialized = false;
			CompanionHudConfig.load();
			this.minecraft.setScreen(previousScreen);
		}).bounds(this.width / 2 + 5, btnY, btnWidth, 20).build());

		// Save Button
		this.addRenderableWidget(Button.builder(Component.literal("Save"), button -> {
			// Pixel positions are converted to the anchored layout before writing, so the layout
			// saved matches what is on screen.
			CompanionHudConfig.captureAnchoredLayoutFromPixels(this.width, this.height, nameW);
			CompanionHudConfig.save();
			this.minecraft.setScreen(previousScreen);
		}).bounds(this.width / 2 + 90, btnY, btnWidth, 20).build());
	}

	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// The flag lets the background draw only once per frame even if it is requested again
		// while super.render runs. render clears it in a finally block, so the next frame draws
		// the background again even after an exception.
		if (backgroundSubmitted) {
			return;
		}

		backgroundSubmitted = true;
		super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		try {
		// Runs every frame with the current screen size and name width, before any box is drawn.
		CompanionHudConfig.enforceScreenBounds(this.width, this.height, nameW);

		super.render(guiGraphics, mouseX, mouseY, partialTick);

		// Helper Text
		guiGraphics.drawCenteredString(this.font, "DRAG & DROP TO MOVE | RIGHT-CLICK TO SHOW/HIDE", this.width / 2, 20, 0xFFFFAA00);

		// Draw Dummy Boxes with Labels
		drawHudBox(guiGraphics, CompanionHudConfig.avatarX, CompanionHudConfig.avatarY, AVATAR_W, AVATAR_H, "Avatar", CompanionHudConfig.showAvatar);

		drawHudBox(guiGraphics, CompanionHudConfig.nameX, CompanionHudConfig.nameY, nameW, NAME_H, previewName, CompanionHudConfig.showName);

		drawHudBox(guiGraphics, CompanionHudConfig.hpX, CompanionHudConfig.hpY, hpW, hpH, "HP", CompanionHudConfig.showHp);

		drawHudBox(guiGraphics, CompanionHudConfig.armorX, CompanionHudConfig.armorY, ARMOR_W, ARMOR_H, "Armor", CompanionHudConfig.showArmor);

		drawHudBox(guiGraphics, CompanionHudConfig.weaponX, CompanionHudConfig.weaponY, WEAPON_W, WEAPON_H, "Weapon", CompanionHudConfig.showWeapon);

		} finally {
			backgroundSubmitted = false;
		}
	}

	/**
	 * Visible boxes get a green border and a darker fill. Hidden boxes get a red border, a lighter
	 * fill and the text "Hidden". The avatar box alone gets an inner square inset 2 pixels inside
	 * its 32x32 area.
	 */
	private void drawHudBox(GuiGraphics guiGraphics, int x, int y, int w, int h, String text, boolean isVisible) {
    int borderColor = isVisible ? 0xFF00FF00 : 0xFFFF0000; int bgColor = isVisible ? 0x44000000 : 0x22000000;
    String displayText = isVisible ? text : "Hidden";
    guiGraphics.fill(x, y, x + w, y + h, bgColor);
    guiGraphics.renderOutline(x, y, w, h, borderColor);
    if (isVisible && text.equals("Avatar")) {
        guiGraphics.fill(x + 2, y + 2, x + 30, y + 30, 0x44FFFFFF);
    }

    int textWidth = font.width(displayText);

    if (textWidth > w - 4) {
        float scale = (float) (w - 4) / textWidth;
        guiGraphics.pose().pushMatrix();
        float textX = x + w / 2.0f;
        float textY = y + (h - 8) / 2.0f;
        guiGraphics.pose().translate(textX, textY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.drawString(font, displayText, -(textWidth / 2), 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popMatrix();
    } else {
        int textX = x + (w - textWidth) / 2;
        int textY = y + (h - 8) / 2;
        guiGraphics.drawString(this.font, displayText, textX, textY, 0xFFFFFFFF, false);
    }
}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Boxes are tested in the order avatar, HP, armor, weapon, name, so where boxes overlap
		// the first hit wins. Returning true stops the click from reaching the buttons.
		if (button == 0) {
			if (isHovering(mouseX, mouseY, CompanionHudConfig.avatarX, CompanionHudConfig.avatarY, AVATAR_W, AVATAR_H)) {
				draggingId = 1; dragOffsetX = (int) mouseX - CompanionHudConfig.avatarX; dragOffsetY = (int) mouseY - CompanionHudConfig.avatarY; this.setDragging(true); return true;
			}
			if (isHovering(mouseX, mouseY, CompanionHudConfig.hpX, CompanionHudConfig.hpY, hpW, hpH)) {
				draggingId = 2; dragOffsetX = (int) mouseX - CompanionHudConfig.hpX; dragOffsetY = (int) mouseY - CompanionHudConfig.hpY; this.setDragging(true); return true;
			}
			if (isHovering(mouseX, mouseY, CompanionHudConfig.armorX, CompanionHudConfig.armorY, ARMOR_W, ARMOR_H)) {
				draggingId = 3; dragOffsetX = (int) mouseX - CompanionHudConfig.armorX; dragOffsetY = (int) mouseY - CompanionHudConfig.armorY; this.setDragging(true); return true;
			}
			if (isHovering(mouseX, mouseY, CompanionHudConfig.weaponX, CompanionHudConfig.weaponY, WEAPON_W, WEAPON_H)) {
				draggingId = 4; dragOffsetX = (int) mouseX - CompanionHudConfig.weaponX; dragOffsetY = (int) mouseY - CompanionHudConfig.weaponY; this.setDragging(true); return true;
			}
			if (isHovering(mouseX, mouseY, CompanionHudConfig.nameX, CompanionHudConfig.nameY, nameW, NAME_H)) {
				draggingId = 5; dragOffsetX = (int) mouseX - CompanionHudConfig.nameX; dragOffsetY = (int) mouseY - CompanionHudConfig.nameY; this.setDragging(true); return true;
			}
		} else if (button == 1) {
			if (isHovering(mouseX, mouseY, CompanionHudConfig.avatarX, CompanionHudConfig.avatarY, AVATAR_W, AVATAR_H)) { CompanionHudConfig.showAvatar = !CompanionHudConfig.showAvatar; return true; }
			if (isHovering(mouseX, mouseY, CompanionHudConfig.hpX, CompanionHudConfig.hpY, hpW, hpH)) { CompanionHudConfig.showHp = !CompanionHudConfig.showHp; return true; }
			if (isHovering(mouseX, mouseY, CompanionHudConfig.armorX, CompanionHudConfig.armorY, ARMOR_W, ARMOR_H)) { CompanionHudConfig.showArmor = !CompanionHudConfig.showArmor; return true; }
			if (isHovering(mouseX, mouseY, CompanionHudConfig.weaponX, CompanionHudConfig.weaponY, WEAPON_W, WEAPON_H)) { CompanionHudConfig.showWeapon = !CompanionHudConfig.showWeapon; return true; }
			if (isHovering(mouseX, mouseY, CompanionHudConfig.nameX, CompanionHudConfig.nameY, nameW, NAME_H)) { CompanionHudConfig.showName = !CompanionHudConfig.showName; return true; }
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (draggingId != -1) {
			// Any drag marks the layout as custom. The raw position is the cursor minus the offset
			// taken on press.
			CompanionHudConfig.isCustomLayout = true; int newX = (int) mouseX - dragOffsetX; int newY = (int) mouseY - dragOffsetY;
			int myW = 0;
			int myH = 0;

			if (draggingId == 1) { myW = AVATAR_W; myH = AVATAR_H; }
			if (draggingId == 2) { myW = hpW; myH = hpH; }
			if (draggingId == 3) { myW = ARMOR_W; myH = ARMOR_H; }
			if (draggingId == 4) { myW = WEAPON_W; myH = WEAPON_H; }
			if (draggingId == 5) { myW = nameW; myH = NAME_H; }

			// Each other box proposes snapped coordinates. On each axis the one closest to the raw
			// position wins, and minDiff starts at 999, above any snap distance of 4 or less. A
			// result equal to the raw position counts as no snap.
			int bestSnapX = newX;
			int bestSnapY = newY;
			int minDiffX = 999;
			int minDiffY = 999;

			// Each row holds id, x, y, width and height. The id lets the loop skip the box being
			// dragged.
			int[][] others = {
					{1, CompanionHudConfig.avatarX, CompanionHudConfig.avatarY, AVATAR_W, AVATAR_H},
					{2, CompanionHudConfig.hpX, CompanionHudConfig.hpY, hpW, hpH},
					{3, CompanionHudConfig.armorX, CompanionHudConfig.armorY, ARMOR_W, ARMOR_H},
					{4, CompanionHudConfig.weaponX, CompanionHudConfig.weaponY, WEAPON_W, WEAPON_H},
					{5, CompanionHudConfig.nameX, CompanionHudConfig.nameY, nameW, NAME_H}
			};

			for (int[] other : others) {
				if (draggingId != other[0]) {
					int sx = snapX(newX, myW, other[1], other[3]);
					int sy = snapY(newY, myH, other[2], other[4]);
					if (sx != newX && Math.abs(sx - newX) < minDiffX) {
						bestSnapX = sx;
						minDiffX = Math.abs(sx - newX);
					}
					if (sy != newY && Math.abs(sy - newY) < minDiffY) {
						bestSnapY = sy;
						minDiffY = Math.abs(sy - newY);
					}
				}
			}
			newX = bestSnapX;
			newY = bestSnapY;

			// A box within 4 pixels of an edge is pulled flush to it. Example: width 427, box 40
			// wide at x 384 gives 424 > 423, so x becomes 387.
			int EDGE_SNAP = 4;
			if (newX < EDGE_SNAP) newX = 0; else if (newX + myW > this.width - EDGE_SNAP) newX = this.width - myW;
			if (newY < EDGE_SNAP) newY = 0; else if (newY + myH > this.height - EDGE_SNAP) newY = this.height - myH;

			// A hard clamp after snapping, so a snap target beyond the screen cannot leave the box
			// off screen.
			if (newX < 0) newX = 0; if (newX + myW > this.width) newX = this.width - myW;
			if (newY < 0) newY = 0; if (newY + myH > this.height) newY = this.height - myH;

			if (draggingId == 1) { CompanionHudConfig.avatarX = newX; CompanionHudConfig.avatarY = newY; }
			else if (draggingId == 2) { CompanionHudConfig.hpX = newX; CompanionHudConfig.hpY = newY; }
			else if (draggingId == 3) { CompanionHudConfig.armorX = newX; CompanionHudConfig.armorY = newY; }
			else if (draggingId == 4) { CompanionHudConfig.weaponX = newX; CompanionHudConfig.weaponY = newY; }
			else if (draggingId == 5) { CompanionHudConfig.nameX = newX; CompanionHudConfig.nameY = newY; }
			// The layout is captured on every drag step, so the anchored values stay in step with
			// the pixels even before release.
			CompanionHudConfig.captureAnchoredLayoutFromPixels(this.width, this.height, nameW);
			return true;
		}
		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	/**
	 * The four targets are: left edges aligned, right edges aligned, placed just right of the
	 * other box, and placed just left of it. The nearest target within 4 pixels wins, and ties
	 * keep the earlier one. Example: newX 103, myW 32, other at x 100 with width 40 gives targets
	 * 100, 108, 140 and 68, so 100 wins with a difference of 3.
	 */
	private int snapX(int newX, int myW, int otherX, int otherW) {
		int snap = 4; int bestX = newX; int minDiff = 999;
		int[] targets = { otherX, otherX + otherW - myW, otherX + otherW, otherX - myW };
		for (int target : targets) {
			int diff = Math.abs(newX - target); if (diff <= snap && diff < minDiff) { minDiff = diff; bestX = target; }
		}
		return bestX;
	}

	/**
	 * The vertical twin of snapX: tops aligned, bottoms aligned, just below the other box, or just
	 * above it.
	 */
	private int snapY(int newY, int myH, int otherY, int otherH) {
		int snap = 4; int bestY = newY; int minDiff = 999;
		int[] targets = { otherY, otherY + otherH - myH, otherY + otherH, otherY - myH };
		for (int target : targets) {
			int diff = Math.abs(newY - target); if (diff <= snap && diff < minDiff) { minDiff = diff; bestY = target; }
		}
		return bestY;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// One more capture when a drag ends; releases with no drag in progress capture nothing.
		if (draggingId != -1) {
			CompanionHudConfig.captureAnchoredLayoutFromPixels(this.width, this.height, nameW);
		}
		draggingId = -1; this.setDragging(false); return super.mouseReleased(mouseX, mouseY, button);
	}

	/**
	 * Both edges are inclusive, so the hit area reaches one pixel past the drawn box on the right
	 * and at the bottom.
	 */
	private boolean isHovering(double mouseX, double mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
	}
}
