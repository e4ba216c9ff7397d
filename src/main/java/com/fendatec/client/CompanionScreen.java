/*
 * Client container screen for a villager companion's inventory menu. It draws a chest-style panel
 * with a 5-by-3 slot grid, weapon and ammo slots, a column of four slot frames on the left, a live
 * model preview and the villager's active effects. getCompanion finds the villager again on each
 * call by matching the menu's companion id among living villagers within 8 blocks. If no match is
 * found, the buttons, preview and effect list are skipped. Init adds a trade button that sends
 * SwitchTabPayload and a combat toggle that sends CombatTogglePayload. Item pop animations are
 * counted down in containerTick and drawn scaled in renderSlot.
 */
package com.fendatec.client;

import com.fendatec.inventory.CompanionMenu;
import com.fendatec.network.CombatTogglePayload;
import com.fendatec.network.SwitchTabPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class CompanionScreen extends AbstractContainerScreen<CompanionMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");
    private static final ResourceLocation SLOT_WEAPON = ResourceLocation.fromNamespaceAndPath("fendatec", "textures/gui/slot_weapon.png");
    private static final ResourceLocation SLOT_ARROW = ResourceLocation.fromNamespaceAndPath("fendatec", "textures/gui/slot_arrow.png");

    private static final int BACKPACK_COLUMNS = 5;
    private static final int BACKPACK_ROWS = 3;
    /**
     * containerTick animates menu slots 0 to 20. Slots 19 and 20 are the weapon and ammo slots
     * checked in renderCompanionSlotFrames.
     */
    private static final int COMPANION_SLOT_COUNT = 21;

    private AbstractButton attackModeButton;

    public CompanionScreen(CompanionMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // A 186-pixel-tall panel puts the player inventory label at y 92, which is 94 pixels above
        // the bottom edge.
        this.imageHeight = 186;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    /**
     * The live villager within 8 blocks that the server opened this menu for.
     */
    private Villager getCompanion() {
        if (this.minecraft == null || this.minecraft.player == null) return null;
        Player player = this.minecraft.player;
        Villager best = null;
        double minDst = Double.MAX_VALUE;
        // The search box is the player's bounding box grown by 8 blocks on each side. Among
        // matching living villagers the nearest one wins, and the method returns null when none
        // qualifies. render calls it every frame, and renderBg calls it again through
        // renderCompanionPreview.
        for (Villager v : player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(8.0))) {
            if (v.getId() == this.menu.getCompanionId() && v.isAlive()) {
                double dst = player.distanceToSqr(v);
                if (dst < minDst) {
                    minDst = dst;
                    best = v;
                }
            }
        }
        return best;
    }

    @Override
    protected void init() {
        super.init();
        // These lines centre the panel on screen. For example, a 400-pixel-wide screen with a
        // 176-pixel panel gives x = 112.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        Villager companion = getCompanion();
        // If no villager is found at init, no buttons are added, but slot interaction still works
        // through the menu.
        if (companion == null) return;

        Holder<VillagerProfession> profession = companion.getVillagerData().profession();
        if (!profession.is(VillagerProfession.NONE) && !profession.is(VillagerProfession.NITWIT)) {
            // The id is copied into the lambda so the payload carries the villager found at init.
            // The trade button is only offered to villagers whose profession is neither NONE nor
            // NITWIT.
            int id = companion.getId();
            addRenderableWidget(new IconButton(x + imageWidth - 75, y - 22, 75, 20, Component.literal("   Trade"), new ItemStack(Items.EMERALD), btn -> {
                ClientPacketDistributor.sendToServer(new SwitchTabPayload(id, true));
            }));
        }

        // The starting state comes from the client-side entity's persistent data and defaults to
        // false when the key is absent.
        boolean isAttacking = companion.getPersistentData().getBooleanOr("IsAttacking", false);

        attackModeButton = addRenderableWidget(new CombatToggleButton(x + 130, y + 73, 20, 20, isAttacking, button -> {
            CombatToggleButton btn = (CombatToggleButton) button;
            btn.isAttacking = !btn.isAttacking;
            // The client copy is updated at once, so a later init shows the new state without
            // waiting for the server. The payload encodes attacking as 1 and not attacking as 0.
            companion.getPersistentData().putBoolean("IsAttacking", btn.isAttacking);
            ClientPacketDistributor.sendToServer(new CombatTogglePayload(companion.getId(), btn.isAttacking ? 1 : 0));
        }));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after the main render so it appears over the slots. The effect list
        // follows and is drawn last.
        this.renderTooltip(guiGraphics, mouseX, mouseY);

        Villager companion = getCompanion();
        if (companion != null) {
            int x = (this.width - this.imageWidth) / 2;
            int y = (this.height - this.imageHeight) / 2;
            this.renderCompanionEffects(guiGraphics, x, y, companion);
        }
    }

    private void renderCompanionEffects(GuiGraphics guiGraphics, int guiLeft, int guiTop, Villager companion) {
        // Effects are listed in a column 4 pixels right of the panel, with each entry 22 pixels
        // below the previous one.
        int startX = guiLeft + this.imageWidth + 4;
        int startY = guiTop;
        var effects = companion.getActiveEffects();
        if (effects.isEmpty()) {
            guiGraphics.drawString(this.font, "No Active Effects", startX, startY + 6, 0xFF888888, false);
            return;
        }
        int i = 0;
        for (MobEffectInstance effect : effects) {
            int currentY = startY + i * 22;
            var sprite = this.minecraft.gui.getMobEffectSprite(effect.getEffect());
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, startX, currentY, 18, 18);
            // Durations are in ticks at 20 per second. For example, 1250 ticks gives 62 seconds,
            // shown as "1:02". Infinite effects are shown as "**:**".
            int totalSeconds = effect.getDuration() / 20;
            int mins = totalSeconds / 60;
            int secs = totalSeconds % 60;
            String timeText = effect.isInfiniteDuration() ? "**:**" : String.format("%d:%02d", mins, secs);
            guiGraphics.drawString(this.font, timeText, startX + 22, currentY + 5, 0xFFFFFFFF, false);
            i++;
        }
    }

    private static void blitGuiTexture(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // The background is built from two parts of the generic chest texture: the top 90 rows
        // from v 0, and 96 rows from v 126 drawn at y + 89, overlapping by one pixel.
        blitGuiTexture(guiGraphics, TEXTURE, x, y, 0, 0, this.imageWidth, 90, 256, 256);
        blitGuiTexture(guiGraphics, TEXTURE, x, y + 89, 0, 126, this.imageWidth, 96, 256, 256);
        // Each nextStratum starts a new layer, so the fills, frames and preview each draw above
        // what came before.
        guiGraphics.nextStratum();
        // The grey fill covers the texture's slot area. The black box marks the preview region,
        // and renderCompanionPreview clips to exactly the same rectangle.
        guiGraphics.fill(x + 7, y + 17, x + 169, y + 98, 0xFFC6C6C6);
        guiGraphics.fill(x + 17, y + 17, x + 68, y + 79, 0xFF000000);
        this.renderArmorPanel(guiGraphics, x, y);
        guiGraphics.nextStratum();
        this.renderCompanionSlotFrames(guiGraphics, x, y);
        this.renderArmorSlotFrames(guiGraphics, x, y);
        guiGraphics.nextStratum();
        this.renderCompanionPreview(guiGraphics, x, y, mouseX, mouseY);
        guiGraphics.nextStratum();
    }

    private void renderCompanionSlotFrames(GuiGraphics guiGraphics, int x, int y) {
        for (int row = 0; row < BACKPACK_ROWS; ++row) {
            for (int column = 0; column < BACKPACK_COLUMNS; ++column) {
                // Frames repeat every 18 pixels from x + 79, y + 17, each copied from the 18-by-18
                // slot image at u 7, v 17. Three rows end at y + 71.
                blitGuiTexture(guiGraphics, TEXTURE, x + 79 + column * 18, y + 17 + row * 18, 7, 17, 18, 18, 256, 256);
            }
        }

        // Weapon slot: show the placeholder icon only while empty
        if (this.menu.getSlot(19).hasItem()) {
            // The weapon and ammo slots sit at y + 74, below the three-row grid. A plain frame is
            // drawn while a slot holds an item.
            blitGuiTexture(guiGraphics, TEXTURE, x + 79, y + 74, 7, 17, 18, 18, 256, 256);
        } else {
            blitGuiTexture(guiGraphics, SLOT_WEAPON, x + 79, y + 74, 0, 0, 18, 18, 18, 18);
        }

        // Ammo slot: show the placeholder icon only while empty
        if (this.menu.getSlot(20).hasItem()) {
            blitGuiTexture(guiGraphics, TEXTURE, x + 97, y + 74, 7, 17, 18, 18, 256, 256);
        } else {
            blitGuiTexture(guiGraphics, SLOT_ARROW, x + 97, y + 74, 0, 0, 18, 18, 18, 18);
        }
    }

    private void renderArmorPanel(GuiGraphics guiGraphics, int x, int y) {
        // The left panel is 34 pixels wide, touching the main panel's left edge and spanning y +
        // 12 to y + 93. It has a black outer edge, white top and left highlights, and a dark grey
        // bottom line.
        int leftBorder = x - 34;
        int rightBorder = x;
        int topBorder = y + 12;
        int bottomBorder = y + 93;
        guiGraphics.fill(leftBorder, topBorder, rightBorder, bottomBorder, 0xFFC6C6C6);
        guiGraphics.fill(leftBorder - 1, topBorder, leftBorder, bottomBorder, 0xFF000000);
        guiGraphics.fill(leftBorder, topBorder - 1, rightBorder, topBorder, 0xFF000000);
        guiGraphics.fill(leftBorder, bottomBorder, rightBorder, bottomBorder + 1, 0xFF000000);
        guiGraphics.fill(leftBorder, topBorder, leftBorder + 1, bottomBorder, 0xFFFFFFFF);
        guiGraphics.fill(leftBorder, topBorder, rightBorder, topBorder + 1, 0xFFFFFFFF);
        guiGraphics.fill(leftBorder, bottomBorder - 1, rightBorder, bottomBorder, 0xFF555555);
    }

    private void renderArmorSlotFrames(GuiGraphics guiGraphics, int x, int y) {
        for (int i = 0; i < 4; i++) {
            // The four frames are stacked 18 pixels apart starting at y + 16, inside the left
            // panel.
            blitGuiTexture(guiGraphics, TEXTURE, x - 28, y + 16 + i * 18, 7, 17, 18, 18, 256, 256);
        }
    }

    private void renderCompanionPreview(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY) {
        Villager companion = getCompanion();
        if (companion == null) return;
        int left = x + 17, top = y + 17, right = x + 68, bottom = y + 79;
        // Hide the name tag while rendering the preview
        boolean customNameVisible = companion.isCustomNameVisible();
        Component customName = companion.getCustomName();
        companion.setCustomName(null);
        companion.setCustomNameVisible(false);
        // The scissor clips the model to the black preview box.
        guiGraphics.enableScissor(left, top, right, bottom);
        try {
            // The model is drawn at scale 30 with a 0.25 vertical offset and turns to follow the
            // mouse.
            InventoryScreen.renderEntityInInventoryFollowsMouse(guiGraphics, left, top, right, bottom, 30, 0.25f, mouseX, mouseY, companion);
        } finally {
            guiGraphics.disableScissor();
            companion.setCustomName(customName);
            companion.setCustomNameVisible(customNameVisible);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Only the companion slots count down, by one per tick, until the pop time reaches zero.
        for (int i = 0; i < COMPANION_SLOT_COUNT; ++i) {
            Slot slot = this.menu.getSlot(i);
            if (slot.hasItem() && slot.getItem().getPopTime() > 0) {
                slot.getItem().setPopTime(slot.getItem().getPopTime() - 1);
            }
        }
    }

    @Override
    protected void renderSlot(GuiGraphics guiGraphics, Slot slot) {
        int popTime = slot.getItem().getPopTime();
        if (popTime <= 0) {
            super.renderSlot(guiGraphics, slot);
            return;
        }
        guiGraphics.pose().pushMatrix();
        try {
            guiGraphics.pose().translate(slot.x + 8, slot.y + 8);
            // The item is scaled around the slot's centre, 8 pixels into the 16-pixel item area. A
            // pop time of 5 gives 1.25 and 1 gives 1.05.
            float scale = 1.0F + (popTime / 5.0F) * 0.25F;
            guiGraphics.pose().scale(scale, scale);
            guiGraphics.pose().translate(-(slot.x + 8), -(slot.y + 8));
            super.renderSlot(guiGraphics, slot);
        } finally {
            // Popping the matrix in finally keeps the pose stack balanced even if slot rendering
            // throws.
            guiGraphics.pose().popMatrix();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Slot slot = this.getSlotUnderMouse();
        if (slot != null) {
            ItemStack carriedStack = this.menu.getCarried();
            // A click that would place a carried stack into a slot that refuses it is consumed
            // with the villager "no" sound. Every other click falls through to the default
            // handling.
            if (!carriedStack.isEmpty() && !slot.mayPlace(carriedStack)) {
                this.minecraft.player.playSound(SoundEvents.VILLAGER_NO, 1.0f, 1.0f);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
