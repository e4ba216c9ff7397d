/*
 * Lists the PNG files in the config folder's companion_skins directory, shows them in a scrollable
 * list with head icons, previews the chosen one on a villager model the user can drag to rotate,
 * and lets the user apply or delete it. init fills availableSkins and hands it to SkinList;
 * clicking an entry only changes previewSkin, and Apply copies that into CompanionHudConfig and
 * saves. Each frame, render rebuilds the shared villager render state and attaches the preview
 * texture through ICompanionState. getSkinTexture registers each custom PNG once and caches its id
 * until Reload clears the cache.
 */
package com.fendatec.client;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class CompanionSkinScreen extends Screen {

    private final Screen previousScreen;
    /**
     * Set by the first renderBackground call in a frame and cleared in render's finally block, so
     * the background is drawn at most once per render pass.
     */
    private boolean backgroundSubmitted;
    /**
     * Starts as the applied skin; after that it changes only through list clicks or deletion, and
     * it differs from the config until Apply is pressed.
     */
    private String previewSkin = CompanionHudConfig.companionSkin;

    // Left panel (Preview)
    private int leftX, leftY, leftWidth, leftHeight;
    
    // Right panel (skin list)
    private int rightX, rightY, rightWidth, rightHeight;

    /**
     * Always begins with "default", followed by custom names in the order the directory listing
     * returns them.
     */
    private final List<String> availableSkins = new ArrayList<>();
    /**
     * Keyed by the raw skin name; a name is added only after its texture is registered
     * successfully, so failed loads are tried again on the next call.
     */
    private final Map<String, net.minecraft.resources.ResourceLocation> loadedTextures = new HashMap<>();
    private SkinList skinList;
    private Button deleteButton;
    private Button applyButton;
    /**
     * One instance is reused every frame, so getPreviewRenderState must overwrite every field it
     * depends on.
     */
    private final VillagerRenderState previewRenderState = new VillagerRenderState();

    private static final float PREVIEW_ENTITY_SCALE = 68f;
    private static final float PREVIEW_VERTICAL_OFFSET = 1.18f;
    private static final float PREVIEW_ROTATION_PIVOT_Y = 0.975f;
    private static final float PREVIEW_BODY_YAW_DEGREES = 180f;
    private static final float PREVIEW_AUTO_ROTATION_DEGREES_PER_FRAME = 0.8f;
    private static final float PREVIEW_MAX_PITCH_DEGREES = 85f;
    private static final float PREVIEW_DRAG_YAW_SENSITIVITY = 2.5f;
    private static final float PREVIEW_DRAG_PITCH_SENSITIVITY = 1.5f;
    private static final float PREVIEW_IDLE_PITCH_RETURN_FACTOR = 0.1f;
    private static final float PREVIEW_ROTATION_LERP_FACTOR = 0.15f;

    /**
     * Angles are in degrees: X is pitch and Y is yaw. Dragging and auto-spin move the target
     * values, and the current values ease toward them.
     */
    private float rotationX = 0;
    private float rotationY = 210;
    private float targetRotationX = 0;
    private float targetRotationY = 210;
    private boolean isDragging = false;

    public CompanionSkinScreen(Screen previousScreen) {
        super(Component.empty());
        this.previousScreen = previousScreen;
    }

    /**
     * If the directory is missing it is created and only "default" is listed. The extension check
     * ignores case, so "Knight.PNG" becomes "Knight" after the last four characters are cut off. A
     * "default.png" file is skipped so the built-in entry is not listed twice, and a null listing
     * (an I/O error) leaves only "default".
     */
    private void loadAvailableSkins() {
        availableSkins.clear();
        availableSkins.add("default");
        File skinDir = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("companion_skins").toFile();
        if (!skinDir.exists()) {
            skinDir.mkdirs();
            return;
        }
        File[] files = skinDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        if (files != null) {
            for (File f : files) {
                String name = f.getName().substring(0, f.getName().length() - ".png".length());
                if (!name.equals("default")) {
                    availableSkins.add(name);
                }
            }
        }
    }

    /**
     * "default" and every failure case map to the vanilla villager texture. Other names are looked
     * up in the cache first; on a miss the PNG is decoded into a DynamicTexture and registered
     * under the fendatec namespace.
     */
    protected net.minecraft.resources.ResourceLocation getSkinTexture(String skinName) {
        if (skinName.equals("default")) {
            return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png");
        }
        
        net.minecraft.resources.ResourceLocation cached = loadedTextures.get(skinName);
        if (cached != null) return cached;

        // Read the skin directly from the skin file
        File skinFile = CompanionSkinManager.skinFile(skinName);
        // This fallback is not cached, so a file that appears later is picked up on a later call
        // without a reload.
        if (!skinFile.exists()) return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png");

        try (java.io.FileInputStream fis = new java.io.FileInputStream(skinFile)) {
            com.mojang.blaze3d.platform.NativeImage nativeImage = com.mojang.blaze3d.platform.NativeImage.read(fis);
            // The name's hash keeps the id apart from names that only differ in case or in
            // stripped characters.
            String safeName = skinName.toLowerCase().replaceAll("[^a-z0-9_.-]", "") + "_" + Integer.toHexString(skinName.hashCode());
            net.minecraft.client.renderer.texture.DynamicTexture dynamicTexture = new net.minecraft.client.renderer.texture.DynamicTexture(() -> "fendatec/skin_" + safeName, nativeImage);
            net.minecraft.resources.ResourceLocation textureId = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("fendatec", "skin_" + safeName);
            // Registration happens before caching, so each name is registered at most once until
            // Reload empties loadedTextures.
            net.minecraft.client.Minecraft.getInstance().getTextureManager().register(textureId, dynamicTexture);
            loadedTextures.put(skinName, textureId);
            return textureId;
        } catch (Exception e) {
            e.printStackTrace();
            return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png");
        }
    }

    @Override
    protected void init() {
        // The skin list is rebuilt every time init runs, so files added while the screen is open
        // also show up after it is re-initialised.
        loadAvailableSkins();
        
        // Left Panel Preview Area
        leftWidth = 140;
        leftHeight = 200;
        // The panels sit around the horizontal centre. For a width of 400, the preview spans x 40
        // to 180 and the list spans x 210 to 370, leaving a 30-pixel gap.
        leftX = this.width / 2 - 160;
        leftY = this.height / 2 - 100;

        // Right Panel skin list
        rightWidth = 160;
        rightHeight = 160;
        rightX = this.width / 2 + 10;
        rightY = this.height / 2 - 80;

        // A row height of 36 fits the 32-pixel head icon and the two text lines drawn at offsets 2
        // and 16.
        this.skinList = new SkinList(this.minecraft, rightWidth, rightHeight, rightY, 36);
        this.skinList.setX(rightX);
        this.skinList.updateEntries(this.availableSkins);
        this.addRenderableWidget(this.skinList);

        // Opens the same directory that loadAvailableSkins scans, using the platform's URI
        // handler.
        this.addRenderableWidget(Button.builder(Component.literal("📂 Folder"), button -> Util.getPlatform().openUri(net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("companion_skins").toUri()))
            .bounds(rightX, rightY - 24, 78, 20)
            .tooltip(Tooltip.create(Component.literal("§eDrop your .png skin files here!")))
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("⟳ Reload"), button -> {
            // Forgets the loaded textures, so a file replaced under the same name is read again.
            loadedTextures.clear();
            CompanionSkinManager.clearCache();
            loadAvailableSkins();
            this.skinList.updateEntries(this.availableSkins);
        })
            .bounds(rightX + 82, rightY - 24, 78, 20)
            .build());

        // Writes only the previewed name to the config and saves it; tick then shows this button
        // as applied and disables it.
        this.applyButton = this.addRenderableWidget(Button.builder(Component.literal("✔ Apply"), button -> {
            CompanionHudConfig.companionSkin = previewSkin;
            CompanionHudConfig.save();
        })
            .bounds(rightX, rightY + rightHeight + 6, 50, 20)
            .build());

        // Does nothing for "default". Otherwise it removes the PNG, resets the config to "default"
        // if this skin was applied, and rebuilds the list so the default entry becomes selected.
        this.deleteButton = this.addRenderableWidget(Button.builder(Component.literal("🗑 Del"), button -> {
            if (!previewSkin.equals("default")) {
                // Menghapus file fisik di folder config/companion_skins
                File f = CompanionSkinManager.skinFile(previewSkin);
                if (f.exists()) f.delete();
                
                if (CompanionHudConfig.companionSkin.equals(previewSkin)) {
                    CompanionHudConfig.companionSkin = "default";
                    CompanionHudConfig.save();
                }
                previewSkin = "default";
                loadAvailableSkins();
                this.skinList.updateEntries(this.availableSkins);
            }
        })
            .bounds(rightX + 55, rightY + rightHeight + 6, 50, 20)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("✖ Done"), button -> this.minecraft.setScreen(previousScreen))
            .bounds(rightX + 110, rightY + rightHeight + 6, 50, 20)
            .build());
    }

    @Override
    public void tick() {
        super.tick();
        // Both buttons are assigned in init; the null checks cover ticks that run before that.
        if (deleteButton != null) {
            deleteButton.active = !previewSkin.equals("default");
        }
        if (applyButton != null) {
            // The label and enabled state are recomputed every tick, so they follow list clicks,
            // Apply and deletion without any extra calls.
            boolean isApplied = previewSkin.equals(CompanionHudConfig.companionSkin);
            applyButton.setMessage(Component.literal(isApplied ? "§eApplied!" : "✔ Apply"));
            applyButton.active = !isApplied;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click inside the preview panel (edges included) starts a drag. The event is
        // consumed so widgets underneath don't receive it.
        if (button == 0 && mouseX >= this.leftX && mouseX <= this.leftX + this.leftWidth && mouseY >= this.leftY && mouseY <= this.leftY + this.leftHeight) { // Hanya bisa drag di panel preview
            this.isDragging = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing any mouse button ends the drag, even a button that did not start it.
        this.isDragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            // Example: dragging 4 pixels right and 2 pixels up (dragY -2) adds 10 degrees of yaw
            // and 3 degrees of pitch. Pitch is then limited to plus or minus 85.
            targetRotationY += (float) dragX * PREVIEW_DRAG_YAW_SENSITIVITY;
            targetRotationX -= (float) dragY * PREVIEW_DRAG_PITCH_SENSITIVITY;
            targetRotationX = clampPreviewPitch(targetRotationX);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Later calls within the same frame draw nothing until render resets the flag.
        if (!backgroundSubmitted) {
            backgroundSubmitted = true;
            super.renderBackground(guiGraphics, mouseX, mouseY, partialTick); 
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The finally block resets the background flag even if drawing throws, so the next frame
        // still gets a background.
        try {
            super.render(guiGraphics, mouseX, mouseY, partialTick);
            // Each nextStratum begins a new layer, so the panel, the model and the titles are
            // drawn above what was drawn before them.
            guiGraphics.nextStratum();

            // Render Left Preview Box Background
            guiGraphics.fill(leftX, leftY, leftX + leftWidth, leftY + leftHeight, 0x44AFEEEE);
            guiGraphics.drawCenteredString(this.font, "Skin Preview", leftX + leftWidth / 2, leftY + 10, 0xFFFFFFAA);

            // Runs once per frame, so spin speed and easing depend on frame rate rather than
            // elapsed time.
            updatePreviewRotation();
            guiGraphics.nextStratum();
            renderPreviewEntity(guiGraphics);

            // Render Titles (Static Current / scrolling selected Skin Name)
            int titleY = leftY - 20;
            int titleHeight = leftY - 8;
            
            guiGraphics.nextStratum();
            renderStaticHeaderLabelWithScrollingSkinName(guiGraphics, "Current: ", CompanionHudConfig.companionSkin, rightX, titleY, rightX + rightWidth, titleHeight, 0xFFFFFF55);
            renderStaticHeaderLabelWithScrollingSkinName(guiGraphics, "Preview: ", previewSkin, leftX, titleY, leftX + leftWidth, titleHeight, 0xFF55FFFF);
        } finally {
            backgroundSubmitted = false;
        }
    }

    /**
     * While idle, the target yaw drops 0.8 degrees per frame and the target pitch moves 10% of the
     * way back to zero (for example 40 becomes 36). The current angles then close 15% of their
     * remaining gap each frame.
     */
    private void updatePreviewRotation() {
        if (!isDragging) {
            targetRotationY -= PREVIEW_AUTO_ROTATION_DEGREES_PER_FRAME;
            targetRotationX += (0 - targetRotationX) * PREVIEW_IDLE_PITCH_RETURN_FACTOR;
        }

        // Ease the current rotation towards the target
        this.rotationX += (this.targetRotationX - this.rotationX) * PREVIEW_ROTATION_LERP_FACTOR;
        this.rotationY += (this.targetRotationY - this.rotationY) * PREVIEW_ROTATION_LERP_FACTOR;
    }

    private static float clampPreviewPitch(float pitch) {
        // Example: 120 becomes 85 and -90 becomes -85; values within range pass through unchanged.
        return Math.max(-PREVIEW_MAX_PITCH_DEGREES, Math.min(PREVIEW_MAX_PITCH_DEGREES, pitch));
    }

    /**
     * The model is drawn inside the panel, inset 8 pixels at the sides, 22 pixels at the top to
     * clear the "Skin Preview" label, and 10 pixels at the bottom.
     */
    private void renderPreviewEntity(GuiGraphics guiGraphics) {
        int x1 = leftX + 8;
        int y1 = leftY + 22;
        int x2 = leftX + leftWidth - 8;
        int y2 = leftY + leftHeight - 10;

        float modelPitchRadians = (float) Math.toRadians(clampPreviewPitch(this.rotationX));
        float modelYawRadians = (float) Math.toRadians(this.rotationY);
        // The 180-degree Z turn is applied first and yaw second; pitch is added only in
        // poseRotation, so the baseline excludes it.
        Quaternionf baselineModelPose = new Quaternionf().rotateZ((float) Math.PI).rotateY(modelYawRadians);
        Quaternionf poseRotation = new Quaternionf(baselineModelPose).rotateX(modelPitchRadians);
        Quaternionf cameraOrientation = new Quaternionf();
        Vector3f rotationPivot = new Vector3f(0f, PREVIEW_ROTATION_PIVOT_Y, 0f);
        // The pivot is transformed with and without pitch, and the difference is added to the
        // translation, so pitching turns the model around the point at height 0.975 instead of its
        // origin. At zero pitch the compensation is zero.
        Vector3f pivotInBaselinePose = baselineModelPose.transform(new Vector3f(rotationPivot));
        Vector3f pivotInAnimatedPose = poseRotation.transform(new Vector3f(rotationPivot));
        Vector3f pivotCompensation = pivotInBaselinePose.sub(pivotInAnimatedPose);
        Vector3f translation = new Vector3f(0f, PREVIEW_VERTICAL_OFFSET, 0f).add(pivotCompensation);

        // The model is drawn at scale 68 with an identity camera orientation, clipped to the inset
        // box.
        guiGraphics.submitEntityRenderState(getPreviewRenderState(), PREVIEW_ENTITY_SCALE, translation, poseRotation, cameraOrientation, x1, y1, x2, y2);
    }

    private VillagerRenderState getPreviewRenderState() {
        VillagerRenderState renderState = this.previewRenderState;

        // Position, size, animation and status fields are reset each frame so the model renders
        // standing, still and without overlays.
        renderState.entityType = EntityType.VILLAGER;
        renderState.x = 0.0;
        renderState.y = 0.0;
        renderState.z = 0.0;

        renderState.ageInTicks = 0.0f;
        renderState.boundingBoxWidth = 0.6f;
        renderState.boundingBoxHeight = 1.95f;
        renderState.eyeHeight = 1.62f;

        renderState.distanceToCameraSq = 0.0;
        renderState.isInvisible = false;
        renderState.isDiscrete = false;
        renderState.displayFireAnimation = false;
        renderState.passengerOffset = Vec3.ZERO;

        renderState.nameTag = null;
        renderState.nameTagAttachment = Vec3.ZERO;
        renderState.leashStates = List.of();
        renderState.hitboxesRenderState = null;
        renderState.serverHitboxesRenderState = null;

        renderState.bodyRot = PREVIEW_BODY_YAW_DEGREES;
        renderState.yRot = 0.0f;
        renderState.xRot = 0.0f;
        renderState.deathTime = 0.0f;
        renderState.walkAnimationPos = 0.0f;
        renderState.walkAnimationSpeed = 0.0f;
        renderState.scale = 1.0f;
        renderState.ageScale = 1.0f;

        renderState.isUpsideDown = false;
        renderState.isFullyFrozen = false;
        renderState.isBaby = false;
        renderState.isInWater = false;
        renderState.isAutoSpinAttack = false;
        renderState.hasRedOverlay = false;
        renderState.isInvisibleToPlayer = false;
        renderState.appearsGlowing = false;
        renderState.bedOrientation = null;

        renderState.customName = null;
        renderState.pose = Pose.STANDING;

        renderState.isUnhappy = false;
        renderState.villagerData = createPreviewVillagerData();

        // The cast works only if the runtime render state class implements ICompanionState. The
        // preview is marked as a non-companion with entity id -1, and its texture override is set
        // to the previewed skin.
        ICompanionState companionState = (ICompanionState) renderState;
        companionState.fendatec$setCompanion(false);
        companionState.fendatec$setEntityId(-1);
        companionState.fendatec$setSkinTextureOverride(getSkinTexture(this.previewSkin));

        return renderState;
    }

    private VillagerData createPreviewVillagerData() {
        // Each call looks up the plains type and the "none" profession in the built-in registries,
        // and throws if either is missing. The level is fixed at 1.
        Holder.Reference<VillagerType> villagerType = BuiltInRegistries.VILLAGER_TYPE.get(VillagerType.PLAINS.location())
            .orElseThrow(() -> new IllegalStateException("Missing built-in villager type: plains"));
        Holder.Reference<VillagerProfession> villagerProfession = BuiltInRegistries.VILLAGER_PROFESSION.get(VillagerProfession.NONE.location())
            .orElseThrow(() -> new IllegalStateException("Missing built-in villager profession: none"));

        return new VillagerData(villagerType, villagerProfession, 1);
    }

    @Override
    public void removed() {
        // Clears the texture override when the screen closes, so the reused render state no longer
        // refers to the preview texture.
        ICompanionState companionState = (ICompanionState) this.previewRenderState;
        companionState.fendatec$setSkinTextureOverride(null);
        super.removed();
    }

    /**
     * The label is drawn clipped to the band, and the skin name scrolls in whatever width is left.
     * If the label alone fills the band, the name is not drawn at all.
     */
    private void renderStaticHeaderLabelWithScrollingSkinName(GuiGraphics guiGraphics, String label, String skinName, int x1, int y1, int x2, int y2, int color) {
        // 9 is used as the text height, so text is centred vertically; a band 12 pixels tall gives
        // an offset of 1.
        int textY = y1 + Math.max(0, (y2 - y1 - 9) / 2);
        int labelWidth = this.font.width(label);
        int skinNameX = Math.min(x2, x1 + labelWidth);

        guiGraphics.enableScissor(x1, y1, x2, y2);
        guiGraphics.drawString(this.font, label, x1, textY, color, false);
        guiGraphics.disableScissor();

        if (skinNameX < x2) {
            renderBoundedScrollingString(guiGraphics, Component.literal(skinName), skinNameX, y1, x2, y2, color);
        }
    }

    /**
     * Text that fits is drawn once. Wider text loops through four phases: hold at the start,
     * scroll left, hold at the end, scroll back, with the phase taken from the system clock.
     */
    private void renderBoundedScrollingString(GuiGraphics guiGraphics, Component text, int x1, int y1, int x2, int y2, int color) {
        int width = x2 - x1;
        int textWidth = this.font.width(text);
        int textY = y1 + Math.max(0, (y2 - y1 - 9) / 2);

        if (textWidth <= width) {
            guiGraphics.drawString(this.font, text, x1, textY, color, false);
            return;
        }

        int scrollDistance = textWidth - width;
        long holdTime = 750L;
        // 20ms per pixel of overflow, at least one second per scroll pass
        long scrollDuration = Math.max(1000L, scrollDistance * 20L); 
        // Example: 30 pixels of overflow gives a 1000 ms scroll (the minimum beats 30 × 20 = 600)
        // and a 3500 ms cycle. At 1250 ms the text is shifted 15 pixels.
        long totalDuration = holdTime * 2L + scrollDuration * 2L;
        long time = Util.getMillis() % totalDuration;

        float currentScroll;
        if (time < holdTime) {
            currentScroll = 0.0F;
        } else if (time < holdTime + scrollDuration) {
            currentScroll = (float)(scrollDistance * (time - holdTime)) / scrollDuration;
        } else if (time < holdTime * 2L + scrollDuration) {
            currentScroll = scrollDistance;
        } else {
            currentScroll = scrollDistance - (float)(scrollDistance * (time - holdTime * 2L - scrollDuration)) / scrollDuration;
        }

        guiGraphics.enableScissor(x1, y1, x2, y2);
        guiGraphics.drawString(this.font, text, x1 - (int)currentScroll, textY, color, false);
        guiGraphics.disableScissor();
    }

    /**
     * Draws plain text at the top of the box, clipped to its bounds, with no scrolling or vertical
     * centring.
     */
    private void renderBoundedDescriptionString(GuiGraphics guiGraphics, String text, int x1, int y1, int x2, int y2, int color) {
        guiGraphics.enableScissor(x1, y1, x2, y2);
        guiGraphics.drawString(this.font, text, x1, y1, color, false);
        guiGraphics.disableScissor();
    }

    /**
     * The scrollbar sits 6 pixels inside the list's right edge, and rows are 12 pixels narrower
     * than the list so they stay clear of it.
     */
    class SkinList extends ObjectSelectionList<SkinEntry> {
        SkinList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        /**
         * Clears and refills the entries, selecting the one whose name equals previewSkin. If no
         * entry matches, nothing is selected.
         */
        void updateEntries(List<String> skins) {
            this.clearEntries();
            for (String s : skins) {
                SkinEntry entry = new SkinEntry(this, s);
                this.addEntry(entry);
                if (s.equals(CompanionSkinScreen.this.previewSkin)) {
                    this.setSelected(entry);
                }
            }
        }

        @Override
        protected int scrollBarX() {
            return this.getX() + this.width - 6;
        }

        @Override
        public int getRowWidth() {
            return this.width - 12;
        }
    }

    class SkinEntry extends ObjectSelectionList.Entry<SkinEntry> {
        private final SkinList parentList;
        private final String skinName;

        SkinEntry(SkinList parentList, String skinName) {
            this.parentList = parentList;
            this.skinName = skinName;
        }

        @Override
        public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
            // Highlight entry jika di-hover
            if (this.parentList.getSelected() != this && isHovered) {
                guiGraphics.fill(left - 2, top - 2, left + width + 2, top + height + 2, 0x33FFFFFF);
            }

            // Render Head Icon using a fixed square blit of the face region
            net.minecraft.resources.ResourceLocation tex = getSkinTexture(skinName);
            // Copies the 8×8 texel square at (8, 8) of a texture treated as 64×64 and stretches it
            // to 32×32 pixels at the row's left edge.
            guiGraphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, tex, left + 2, top, 8f, 8f, 32, 32, 8, 8, 64, 64);

            // Render skin name (highlighted when applied) and its description
            int textColor = skinName.equals(CompanionHudConfig.companionSkin) ? 0xFFFFFF55 : 0xFFFFFFFF;
            renderBoundedScrollingString(guiGraphics, Component.literal(skinName), left + 38, top + 2, left + width - 8, top + 14, textColor);
            
            String desc = skinName.equals("default") ? "Built-in Villager Skin" : "Custom Skin";
            renderBoundedDescriptionString(guiGraphics, desc, left + 38, top + 16, left + width, top + 28, 0xFFAAAAAA);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // A left click selects the row and changes only the preview. Other buttons return
            // false so they are not consumed.
            if (button == 0) {
                this.parentList.setSelected(this);
                previewSkin = skinName;
                return true;
            }
            return false;
        }

        @Override
        public Component getNarration() {
            return Component.literal(skinName);
        }
    }
}
