/*
 * Client-side hooks for a named villager companion. A HUD layer runs each frame: it picks the
 * nearest living custom-named villager within 64 blocks and draws its portrait, name, health,
 * armour and weapon at positions read from CompanionHudConfig. Merchant screens get an Inventory
 * button that sends the villager's entity id to the server. A settings button is added to the
 * create-world, options and pause screens, and the first two are repositioned before every render.
 * Client commands flip HUD settings and save them. Per-villager animation state lives in static
 * weak maps, and a shared dummy villager used for portraits is dropped on logout along with the
 * skin cache.
 */
package com.fendatec.client;

import com.fendatec.network.SwitchTabPayload;
import com.fendatec.registry.ModMenus;
import com.fendatec.util.CompanionEquipment;

import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Subscribes only on the physical client (Dist.CLIENT), so none of these rendering, screen or
 * command handlers are registered on a dedicated server.
 */
@EventBusSubscriber(modid = "fendatec", value = Dist.CLIENT)
public class ClientModEvents {
    public static final ResourceLocation ANGRY_ICON = ResourceLocation.fromNamespaceAndPath("fendatec", "textures/entity/anime_angry_animated.png");
    /**
     * Keys are held weakly, so an entry disappears once its Villager object is no longer
     * referenced anywhere else; the maps never keep a removed entity alive.
     */
    public static final WeakHashMap<Villager, Long> HIT_TIMERS = new WeakHashMap<>();
    public static final WeakHashMap<Villager, ItemStack> HIDDEN_WEAPONS = new WeakHashMap<>();
    public static final WeakHashMap<Villager, ItemStack> HIDDEN_ARROWS = new WeakHashMap<>();
    /**
     * Last health seen by the heart display; a rise above this value stamps HEAL_TIMERS with the
     * current wall-clock time in milliseconds.
     */
    public static final WeakHashMap<Villager, Float> LAST_HEALTH = new WeakHashMap<>();
    public static final WeakHashMap<Villager, Long> HEAL_TIMERS = new WeakHashMap<>();
    /**
     * Displayed health for the RPG bar, eased toward the real value by a tenth of the gap on every
     * HUD frame.
     */
    public static final WeakHashMap<Villager, Float> ANIMATED_HEALTH = new WeakHashMap<>();
    /**
     * Only read in this class, where a villager without an entry counts as having 0 absorption.
     */
    public static final WeakHashMap<Villager, Float> ABSORPTION_MAP = new WeakHashMap<>();
    /**
     * Filter for the weapon panel: a main-hand item that CompanionEquipment does not accept as a
     * combat weapon is shown as an empty slot.
     */
    public static boolean isCustomWeapon(ItemStack stack) {
        return CompanionEquipment.isCombatWeapon(stack);
    }
    /**
     * Single villager instance reused across frames as the model for the 3D and 2.5D portraits;
     * set back to null on logout.
     */
    public static Villager dummyCompanion = null;
    /**
     * Returns the shared dummy after copying villager data and every equipment slot from the real
     * companion. It runs on each portrait frame, so gear changes show up immediately.
     */
    private static Villager getAvatarDummy(Minecraft mc, Villager realCompanion) {
        // Recreate the dummy when missing or when the world changed
        if (dummyCompanion == null || dummyCompanion.level() != mc.level) {
            dummyCompanion = new Villager(net.minecraft.world.entity.EntityType.VILLAGER, mc.level);
            // Tags the dummy the same way a real companion is tagged, for any code that checks
            // IsCompanion on a rendered entity.
            dummyCompanion.getPersistentData().putBoolean("IsCompanion", true);
        }

        // 1. Sync Villager Type (Ensures Plains/Savanna etc. textures match perfectly)
        dummyCompanion.setVillagerData(realCompanion.getVillagerData());

        // 2. Sync real equipment so the character is dressed properly
        for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
            // Copies are stored so the dummy never holds the same ItemStack instances as the live
            // companion.
            dummyCompanion.setItemSlot(slot, realCompanion.getItemBySlot(slot).copy());
        }
        return dummyCompanion;
    }
    /**
     * Holds the setup and registration handlers; it uses the same client-only subscriber
     * annotation as the outer class.
     */
    @EventBusSubscriber(modid = "fendatec", value = Dist.CLIENT)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs the installer on the main thread after the parallel setup phase,
            // rather than on the setup worker thread.
            event.enqueueWork(com.fendatec.client.CompanionMemePackInstaller::installIfMissing);
        }
        @SubscribeEvent
        public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
            // Registered above all other layers, so the companion HUD draws over the vanilla HUD.
            // The delta tracker is ignored, which means the smoothing in renderCompanionHUD
            // advances per frame, not per tick.
            event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("fendatec", "companion_hud"), (guiGraphics, deltaTracker) ->
                    renderCompanionHUD(guiGraphics)
            );
        }
        @SubscribeEvent
        public static void onRegisterScreens(RegisterMenuScreensEvent event) {
            // Binds the companion menu type to CompanionScreen, so the client opens that screen
            // whenever the server opens this menu.
            event.register(ModMenus.COMPANION_MENU.get(), (menu, inventory, title) ->
                    new CompanionScreen(menu, inventory, title)
            );
        }
    }
    /**
     * Draws up to five panels, each gated by its own config flag. The companion is the
     * custom-named living villager with the smallest squared distance inside the player's box
     * inflated by 64. Any named villager qualifies, not only ones tagged IsCompanion. When none is
     * in range nothing is drawn and no animation map is updated.
     */
    public static void renderCompanionHUD(GuiGraphics guiGraphics) {
        if (Minecraft.getInstance().options.hideGui) return; // Respect F1!
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        Villager companion = null;
        double closestDist = Double.MAX_VALUE;
        // Squared distances keep the order of real distances, so they can be compared without a
        // square root; villagers 3 and 5 blocks away compare as 9 and 25.
        for (Villager v : player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(64.0))) {
            if (v.hasCustomName() && v.isAlive()) {
                double dist = player.distanceToSqr(v);
                if (dist < closestDist) {
                    closestDist = dist;
                    companion = v;
                }
            }
        }
        if (companion == null) return;
        // Load positions and fallback defaults
        CompanionHudConfig.load();
        CompanionHudConfig.initDefaultsIfNeeded(guiGraphics.guiWidth(), guiGraphics.guiHeight());
        // Calculate dynamic name width and enforce edge-bounds!
        Component originalNameTemp = companion.getCustomName();
        String nameStrTemp = originalNameTemp != null ? originalNameTemp.getString() : "Companion";
        // The name box width is measured from the same string the name panel draws, with the same
        // fallback, so edge clamping accounts for the real text width.
        int nw = CompanionHudConfig.getNameBoxWidth(mc.font.width(nameStrTemp));
        CompanionHudConfig.enforceScreenBounds(guiGraphics.guiWidth(), guiGraphics.guiHeight(), nw);
        if (CompanionHudConfig.showAvatar) {
            int x = CompanionHudConfig.avatarX;
            int y = CompanionHudConfig.avatarY;
            int bgW = 32;
            int bgH = 32;
            // Translucent black backdrop (alpha 0x66). The 28px portrait sits 2px inside each edge
            // of the 32px box.
            guiGraphics.fill(x, y, x + bgW, y + bgH, 0x66000000);
            int cropSize = 28;
            int ax = x + 2;
            int ay = y + 2;
            // Look target slightly inside the portrait's top-left corner
            float tx = ax + (cropSize / 12.5f);
            float ty = ay + (cropSize / 12.5f);
            // Enable absolute scissor clipping to crop at exactly 28x28px dimensions!
            guiGraphics.enableScissor(ax, ay, ax + cropSize, ay + cropSize);
            // Style 1 is the 3D portrait and style 2 the 2.5D portrait. Every other value,
            // including the 3 set by /companion_hud avatar 2d, falls to the 2D face branch.
            if (CompanionHudConfig.avatarStyle == 1) {
                // === 3D MODE: AVATAR PORTRAIT FOLLOWING THE MOUSE ===
                Villager dummy = getAvatarDummy(mc, companion);
                // Offset the look target by the mouse position
                float targetX = tx + (float) mc.mouseHandler.xpos() * cropSize / mc.getWindow().getScreenWidth();
                // Both offsets treat the cursor as a fraction of the window. With the cursor at
                // mid-width the target moves 14px right of tx, so the portrait's gaze follows the
                // mouse across the whole window.
                float targetY = ty + (float) mc.mouseHandler.ypos() * cropSize / mc.getWindow().getScreenHeight();
               // Raise the 3D stratum so the model is INTERSPERSED ON TOP of the UI background!
                guiGraphics.nextStratum();
                // The model rectangle is 28 wide and 46 tall at scale 18. Its centre therefore
                // sits below the visible square, and the scissor leaves only the upper part of the
                // model in view.
                InventoryScreen.renderEntityInInventoryFollowsMouse(guiGraphics, ax, ay, ax + cropSize, ay + cropSize + 18, 18, 0.0F, targetX, targetY, dummy);
            } else if (CompanionHudConfig.avatarStyle == 2) {
                // === 2.5D MODE: FIXED-GAZE ISOMETRIC PORTRAIT ===
                Villager dummy = getAvatarDummy(mc, companion);
                // enable full scissor clipping of the 3D model for perfect edge-cropping
                guiGraphics.enableScissor(ax, ay, ax + cropSize, ay + cropSize);
                boolean shouldShowName = companion.isCustomNameVisible();
                Component originalCustomName = companion.getCustomName();
                // Clear custom name so that it doesn't render in the 3D model above the icon!
                companion.setCustomName(null);
                companion.setCustomNameVisible(false);
                 // Raise the stratum to blit the 3D isometric model ON TOP of the background!
                guiGraphics.nextStratum();
                // Scale is 45f (wide isometric shot, similar to inventory screen!)
                InventoryScreen.renderEntityInInventoryFollowsMouse(guiGraphics, ax, ay, ax + cropSize, ay + 88, 45, 0.0F, tx, ty, dummy);
                // restore original name visibility and custom text immediately so no other rendering (e.g. tooltips) gets hidden!
                companion.setCustomName(originalCustomName);
                companion.setCustomNameVisible(shouldShowName);
                // Pops the inner scissor pushed in this branch; the outer one is popped after the
                // branches.
                guiGraphics.disableScissor();
            } else {
                // === 2D MODE: FACE FROM THE SKIN TEXTURE ===
                ResourceLocation skinTex = com.fendatec.client.CompanionSkinManager.getSkin(CompanionHudConfig.companionSkin);
                // Samples the 8x8 texel square at (8,8) of a 64x64 skin, the front face in the
                // standard skin layout, and stretches it to 28x28 pixels.
                guiGraphics.blit(RenderPipelines.GUI_TEXTURED, skinTex, ax, ay, 8f, 8f, cropSize, cropSize, 8, 8, 64, 64);
            }
            // Pops the scissor pushed before the style branch, so later panels are not clipped.
            guiGraphics.disableScissor();
        }
        // The text sits 3px inside a box that is 6px wider than the text and 14px tall.
        if (CompanionHudConfig.showName) {
            Component originalName = companion.getCustomName();
            String nameStr = originalName != null ? originalName.getString() : "Companion";
            int nx = CompanionHudConfig.nameX;
            int ny = CompanionHudConfig.nameY;
            int textW = mc.font.width(nameStr);
            int bgW = textW + 6;
            int bgH = 14;

            guiGraphics.fill(nx, ny, nx + bgW, ny + bgH, 0x66000000);
            guiGraphics.drawString(mc.font, nameStr, nx + 3, ny + 3, 0xFFFFFFFF, true);
        }
        if (CompanionHudConfig.showHp) {
            // These are read once and shared by both health styles; wither takes precedence over
            // poison in both.
            boolean isPoisoned = companion.hasEffect(MobEffects.POISON);
            boolean isWithered = companion.hasEffect(MobEffects.WITHER);
            if (CompanionHudConfig.useRpgHealthBar) {
                // Modern RPG Health Bar
                int hx = CompanionHudConfig.hpX;
                int hy = CompanionHudConfig.hpY;
                int bgW = 54;
                // Health parameters
                float maxHp = companion.getMaxHealth();
                // Health is rounded up, so 7.2 shows as 8. targetHp is then capped at max health.
                float hp = Mth.ceil(companion.getHealth());
                float absorb = Mth.ceil(ABSORPTION_MAP.getOrDefault(companion, 0f));
                // Smoothly interpolate animation health bar
                float targetHp = Math.min(hp, maxHp);
                float animHp = ANIMATED_HEALTH.getOrDefault(companion, targetHp);
                // Example with target 10 and displayed value 20: the next frames show 19, then
                // 18.1, and so on. Once the gap is 0.05 or less the value snaps to the target, so
                // the easing ends exactly on it.
                if (Math.abs(targetHp - animHp) > 0.05f) {
                    animHp += (targetHp - animHp) * 0.1f; // smooth lerp
                } else {
                    animHp = targetHp;
                }
                ANIMATED_HEALTH.put(companion, animHp);
                // Calculate percentages for hp bar (absorption can exceed 1.0)
                float hpPct = Math.max(0, targetHp / maxHp);
                float animPct = Math.max(0, animHp / maxHp);
                float absPct = Math.max(0, absorb / maxHp);
                // Draw Health Bar (Width: 50px, Height: 6px)
                int barWidth = 50;
                int barHeight = 6;
                int bx = hx + 2;
                int by = hy + 9;
                // outer dark frame
                guiGraphics.fill(bx - 1, by - 1, bx + barWidth + 1, by + barHeight + 1, 0xFF000000);
                // background empty slot frame
                guiGraphics.fill(bx, by, bx + barWidth, by + barHeight, 0xFF333333);
                // base hp fill colors
                int hpWidth = (int) (barWidth * hpPct);
                int animWidth = (int) (barWidth * animPct);
                int absWidth = (int) (barWidth * absPct);
                int fillColor;
                // Thresholds are strict, so exactly 50% is yellow and exactly 25% is red.
                if (hpPct > 0.5f) {
                    fillColor = 0xFF22CC22; // Premium Emerald Green
                } else if (hpPct > 0.25f) {
                    fillColor = 0xFFEEEE22; // Rich Gold
                } else {
                    fillColor = 0xFFCC2222; // Vibrant Red
                }
                int animFillColor;
                if (animPct > 0.5f) {
                    animFillColor = 0xFF22CC22;
                } else if (animPct > 0.25f) {
                    animFillColor = 0xFFEEEE22;
                } else {
                    animFillColor = 0xFFCC2222;
                }
                // theme-matched colors based on direct effects
                if (isWithered) {
                    fillColor = animFillColor = 0xFF444444; // Dark Charcoal
                } else if (isPoisoned) {
                    fillColor = animFillColor = 0xFF88CC22; // Slime Green
                }
                // Draw sequential layers for beautiful tracking animation
                if (animHp > targetHp) {
                    // taking damage: animated light grey bar longer than static color bar
                    guiGraphics.fill(bx, by, bx + animWidth, by + barHeight, 0xFFDDDDDD);
                    guiGraphics.fill(bx, by, bx + hpWidth, by + barHeight, fillColor);
                } else if (animHp < targetHp) {
                    // regenerating/healing: animated green bar longer than background static bar
                    guiGraphics.fill(bx, by, bx + hpWidth, by + barHeight, 0xFF66FF66);
                    guiGraphics.fill(bx, by, bx + animWidth, by + barHeight, animFillColor);
                } else {
                    // stable
                    if (hpWidth > 0)
                        guiGraphics.fill(bx, by, bx + hpWidth, by + barHeight, fillColor);
                }
                // Draw Absorption Overlay (Beautiful gold highlight on top)
                if (absWidth > 0) {
                    guiGraphics.fill(bx, by, bx + absWidth, by + barHeight, 0xFFFFAA00); // Gold
                    guiGraphics.fill(bx, by, bx + absWidth, by + 1, 0xFFFFFF88); // top highlight
                }
                // Draw clean numerical text above the HP bar
                String hpText = (int) hp + (absorb > 0 ? " (+" + (int) absorb + ")" : "") + "/" + (int) maxHp;
                // Translating and scaling the pose draws the text at 65% size; pushing and popping
                // the matrix keeps that transform from affecting later panels.
                guiGraphics.pose().pushMatrix();
                float textScale = 0.65f;
                float scaledTextWidth = mc.font.width(hpText) * textScale;
                // Center horizontally inside background box
                float tx = hx + (bgW / 2f) - (scaledTextWidth / 2f);
                float ty = hy + 2f;
                guiGraphics.pose().translate(tx, ty);
                guiGraphics.pose().scale(textScale, textScale);
                guiGraphics.drawString(mc.font, hpText, 0, 0, 0xFFFFFFFF, true);
                guiGraphics.pose().popMatrix();
            } else {
                 // Vanilla Minecraft Hearts (Clean Transparent Style)
                int hx = CompanionHudConfig.hpX;
                int hy = CompanionHudConfig.hpY;
                // Example: max health 20 gives 10 heart slots and absorption 5 gives 3 absorbing
                // slots, 13 in total.
                int rawMaxHp = Mth.ceil(companion.getMaxHealth());
                int rawHp = Mth.ceil(companion.getHealth());
                int rawAbsorb = Mth.ceil(ABSORPTION_MAP.getOrDefault(companion, 0f));
                int maxHearts = Mth.ceil(rawMaxHp / 2.0f);
                int absorbHearts = Mth.ceil(rawAbsorb / 2.0f);
                int totalHearts = maxHearts + absorbHearts;
                int xb = hx + 3;
                int yb = hy + 10;
               // While hurtTime is above zero every sprite switches to its blinking variant.
               boolean isBlinking = companion.hurtTime > 0;
                ResourceLocation CONTAINER = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/container_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/container");
                ResourceLocation FULL;
                ResourceLocation HALF;
                if (isWithered) {
                    FULL = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/withered_full_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/withered_full");
                    HALF = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/withered_half_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/withered_half");
                } else if (isPoisoned) {
                    FULL = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/poisoned_full_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/poisoned_full");
                    HALF = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/poisoned_half_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/poisoned_half");
                } else {
                    FULL = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/full_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/full");
                    HALF = isBlinking ? ResourceLocation.withDefaultNamespace("hud/heart/half_blinking") : ResourceLocation.withDefaultNamespace("hud/heart/half");
                }
                ResourceLocation ABSORBING_FULL = ResourceLocation.withDefaultNamespace("hud/heart/absorbing_full");
                ResourceLocation ABSORBING_HALF = ResourceLocation.withDefaultNamespace("hud/heart/absorbing_half");
                // Animation: auto-heal tracking and regen breathing
                int tick = player.tickCount;
                // The generator is reseeded from the tick on every frame. All frames within one
                // tick therefore get the same jitter, and it changes only from tick to tick.
                java.util.Random random = new java.util.Random();
                random.setSeed(tick * 312871L);
                float hpNow = companion.getHealth();
                Float hpLast = LAST_HEALTH.getOrDefault(companion, hpNow);
                // Any rise in health since the last frame counts as a heal, whatever its source.
                if (hpNow > hpLast) {
                     // Companion took a heal or passive regen tick!
                    HEAL_TIMERS.put(companion, System.currentTimeMillis());
                }
                LAST_HEALTH.put(companion, hpNow);
                boolean isRegenerating = companion.hasEffect(MobEffects.REGENERATION);
                Long healTime = HEAL_TIMERS.get(companion);
                // A heal keeps the wave animation running for 2500 ms after the last rise.
                boolean justHealed = healTime != null && (System.currentTimeMillis() - healTime < 2500);
                int regenHeart = -1;
                if (isRegenerating || justHealed) {
                    // regenHeart cycles 0 to rawMaxHp+4. Heart i lifts when it equals 2i or 2i+1,
                    // so the lift moves one heart every two ticks. With max 20 the modulus is 25;
                    // values 20 to 24 fall past the health hearts, lifting absorbing hearts if any
                    // exist and otherwise none.
                    regenHeart = tick % (rawMaxHp + 5);
                }
                for (int i = 0; i < totalHearts; i++) {
                    // Rows hold 10 hearts 8px apart, and each new row stacks 10px higher. Heart 13
                    // sits at xb+24, yb−10.
                    int rowX = xb + ((i % 10) * 8);
                    int rowY = yb - ((i / 10) * 10);
                    // When health plus absorption is 4 or less (two hearts), each heart shifts
                    // down by 0 or 1px at random.
                    if (rawHp + rawAbsorb <= 4) {
                        rowY += random.nextInt(2);
                    }
                    if (i * 2 == regenHeart || i * 2 + 1 == regenHeart) {
                        rowY -= 2;
                    }
                    // An empty container is drawn under every slot, absorbing ones included, and a
                    // full or half sprite is laid on top.
                    guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, CONTAINER, rowX, rowY, 9, 9);
                    if (i < maxHearts) {
                        // Example with rawHp 7: heart 3 gets 7−6 = 1, a half heart, and heart 4
                        // gets −1, so only its empty container shows.
                        int heartRel = rawHp - i * 2;
                        if (heartRel >= 2) {
                            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, FULL, rowX, rowY, 9, 9);
                        } else if (heartRel == 1) {
                            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HALF, rowX, rowY, 9, 9);
                        }
                    } else {
                        // Absorbing slots count from the first slot after the health hearts, so
                        // absorption fills from its own zero.
                        int heartRel = rawAbsorb - (i - maxHearts) * 2;
                        if (heartRel >= 2) {
                            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, ABSORBING_FULL, rowX, rowY, 9, 9);
                        } else if (heartRel == 1) {
                            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, ABSORBING_HALF, rowX, rowY, 9, 9);
                        }
                    }
                }
            }
        }
        if (CompanionHudConfig.showArmor) {
            int bgW = 76;
            int x = CompanionHudConfig.armorX;
            int y = CompanionHudConfig.armorY;
            // The box is 76px wide: four 16px items 18px apart, starting 3px in, end at 73px.
            guiGraphics.fill(x, y, x + bgW, y + 22, 0x66000000);
            ItemStack head = companion.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD);
            ItemStack chest = companion.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST);
            ItemStack legs = companion.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.LEGS);
            ItemStack feet = companion.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.FEET);
            ItemStack[] armors = {head, chest, legs, feet};
            for (int i = 0; i < 4; i++) {
                int itemX = x + i * 18 + 3;
                int itemY = y + 3;
                // An empty slot is drawn as a faint white square, so all four positions stay
                // visible.
                if (!armors[i].isEmpty()) {
                    guiGraphics.renderItem(companion, armors[i], itemX, itemY, 0);
                    guiGraphics.renderItemDecorations(mc.font, armors[i], itemX, itemY);
                } else {
                    guiGraphics.fill(itemX, itemY, itemX + 16, itemY + 16, 0x22FFFFFF);
                }
            }
        }
        if (CompanionHudConfig.showWeapon) {
            int bgW = 40;
            int x = CompanionHudConfig.weaponX;
            int y = CompanionHudConfig.weaponY;
            guiGraphics.fill(x, y, x + bgW, y + 22, 0x66000000);
            // The main hand is the weapon slot and the off hand is the arrow slot.
            ItemStack weapon = companion.getMainHandItem();
            ItemStack arrows = companion.getOffhandItem();
            if (!isCustomWeapon(weapon)) weapon = ItemStack.EMPTY;
            // The off-hand item shows only if it is in the ARROWS item tag.
            if (!arrows.is(net.minecraft.tags.ItemTags.ARROWS)) arrows = ItemStack.EMPTY;
            int weaponX = x + 3;
            int weaponY = y + 3;
            if (!weapon.isEmpty()) {
                guiGraphics.renderItem(companion, weapon, weaponX, weaponY, 0);
                // The stratum is raised between the item and its decorations, so the count and
                // durability bar draw above the item model.
                guiGraphics.nextStratum();
                guiGraphics.renderItemDecorations(mc.font, weapon, weaponX, weaponY);
            } else {
                guiGraphics.fill(weaponX, weaponY, weaponX + 16, weaponY + 16, 0x22FFFFFF);
            }
            // The arrow slot sits one 18px step right of the weapon slot.
            int arrowX = x + 18 + 3;
            int arrowY = y + 3;
            if (!arrows.isEmpty()) {
                guiGraphics.renderItem(companion, arrows, arrowX, arrowY, 0);
                guiGraphics.nextStratum();
                guiGraphics.renderItemDecorations(mc.font, arrows, arrowX, arrowY);
            } else {
                guiGraphics.fill(arrowX, arrowY, arrowX + 16, arrowY + 16, 0x22FFFFFF);
            }
        }
    }

    /**
     * Adds an Inventory button to the merchant screen for the custom-named villager under the
     * crosshair, which is the one being traded with, or else for one within 8 blocks.
     */
    @SubscribeEvent
    public static void onScreenInit(net.neoforged.neoforge.client.event.ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof MerchantScreen merchantScreen) {
            Player player = Minecraft.getInstance().player;
            if (player == null) return;
            // The crosshair pick wins only if it is a custom-named villager.
            Villager companion = Minecraft.getInstance().crosshairPickEntity instanceof Villager picked && picked.hasCustomName() ? picked : null;
            // Without one under the crosshair, takes the first match in the box, not the nearest.
            for (Villager v : player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(8.0))) {
                if (companion == null && v.hasCustomName()) {
                    companion = v;
                    break;
                }
            }
            if (companion != null) {
                int imageWidth = 276;
                int imageHeight = 166;
                // Assumes a 276x166 centred trade window; the button lines up with its right edge
                // and sits 22px above its top.
                int guiLeft = (merchantScreen.width - imageWidth) / 2;
                int guiTop = (merchantScreen.height - imageHeight) / 2;
                // Only the entity id is captured, so the click handler holds no reference to the
                // Villager.
                final int compId = companion.getId();
                event.addListener(new IconButton(guiLeft + imageWidth - 85, guiTop - 22, 85, 20, Component.literal("   Inventory"), new ItemStack(Items.CHEST), btn -> {
                    net.neoforged.neoforge.client.network.ClientPacketDistributor.sendToServer(new SwitchTabPayload(compId, false));
                }));
            }
        }
    }
    @SubscribeEvent
    public static void onInjectMenuButtons(net.neoforged.neoforge.client.event.ScreenEvent.Init.Post event) {
        net.minecraft.client.gui.screens.Screen screen = event.getScreen();
       // Roll for a 1/20th (5%) chance every time a menu loads!
        CompanionSettingsScreen.useMatrixEffect = Math.random() < 0.05;
        // The roll is stored in a static field of CompanionSettingsScreen and chooses a label
        // wrapped in § formatting codes.
        String btnText = CompanionSettingsScreen.useMatrixEffect ? "§k???§r Companion Settings §k???§r" : "Companion Settings";
        // Exact class comparison, so subclasses of these screens get no button. On create-world
        // and options the button starts at (0,0), and onScreenRenderPre moves it.
        if (screen.getClass() == net.minecraft.client.gui.screens.worldselection.CreateWorldScreen.class ||
                screen.getClass() == net.minecraft.client.gui.screens.options.OptionsScreen.class) {
            // The current screen is passed to the settings screen as its parent.
            event.addListener(net.minecraft.client.gui.components.Button.builder(Component.literal(btnText), btn -> {
                        Minecraft.getInstance().setScreen(new com.fendatec.client.CompanionSettingsScreen(screen));
                    })
                    .bounds(0, 0, 150, 20).build());
        } else if (screen.getClass() == net.minecraft.client.gui.screens.PauseScreen.class) {
           // Place it at the top-left (10, 10), away from the vanilla buttons
            event.addListener(net.minecraft.client.gui.components.Button.builder(Component.literal(btnText), btn -> {
                        Minecraft.getInstance().setScreen(new com.fendatec.client.CompanionSettingsScreen(screen));
                    })
                    .bounds(10, 10, 150, 20).build());
        }
    }
    @SubscribeEvent
    public static void onScreenRenderPre(net.neoforged.neoforge.client.event.ScreenEvent.Render.Pre event) {
        net.minecraft.client.gui.screens.Screen screen = event.getScreen();
        if (screen.getClass() == net.minecraft.client.gui.screens.worldselection.CreateWorldScreen.class) {
            net.minecraft.client.gui.components.AbstractWidget companionBtn = null;
            net.minecraft.client.gui.components.AbstractWidget bottomLeftBtn = null;
            int maxY = -1;
            // Count the active vanilla buttons on the left side
            int visibleLeftBtns = 0;
            for (net.minecraft.client.gui.components.events.GuiEventListener comp : screen.children()) {
                if (comp instanceof net.minecraft.client.gui.components.AbstractWidget w) {
                    // Matched by label text; both label variants contain "Companion Settings".
                    if (w.getMessage().getString().contains("Companion Settings")) {
                        companionBtn = w;
                    } else if (w.getX() < screen.width / 3) {
                        // This is a visible vanilla button on the left wall
                        if (w.getY() > 20 && w.getY() < screen.height - 40 && w.isActive()) {
                            visibleLeftBtns++;
                            if (w.getY() > maxY) {
                                maxY = w.getY();
                                bottomLeftBtn = w;
                            }
                        }
                    }
                }
            }
            if (companionBtn != null) {
                // ONLY show the button if the left sidebar has 3+ active buttons
                if (visibleLeftBtns >= 3) {
                    companionBtn.active = true;
                    if (bottomLeftBtn != null) {
                        // Anchor below the lowest button on the left
                        companionBtn.setX(bottomLeftBtn.getX());
                        // Sits 24px below the bottom edge of the lowest left widget, at its x
                        // position and width.
                        companionBtn.setY(bottomLeftBtn.getY() + bottomLeftBtn.getHeight() + 24);
                        companionBtn.setWidth(bottomLeftBtn.getWidth());
                    }
                } else {
                    companionBtn.active = false;
                    companionBtn.setY(-9999); // Totally clear out of the way to avoid any accidental hover interaction
                }
            }
        } else if (screen.getClass() == net.minecraft.client.gui.screens.options.OptionsScreen.class) {
            net.minecraft.client.gui.components.AbstractWidget companionBtn = null;
            net.minecraft.client.gui.components.AbstractWidget topRightBtn = null;
           // Find the top-most vanilla button on the right to anchor underneath it
            int minY = Integer.MAX_VALUE;
            for (net.minecraft.client.gui.components.events.GuiEventListener comp : screen.children()) {
                if (comp instanceof net.minecraft.client.gui.components.AbstractWidget w) {
                    if (w.getMessage().getString().contains("Companion Settings")) {
                        companionBtn = w;
                    } else if (w.getX() > screen.width / 2 && w.getY() > 20 && w.getY() < screen.height / 2) {
                        // vanilla top-right button!
                        if (w.getY() < minY) {
                            minY = w.getY();
                            topRightBtn = w;
                        }
                    }
                }
            }
            // If either widget is missing the button is not moved and stays where it was built.
            if (topRightBtn != null && companionBtn != null) {
                 // Position underneath the topmost vanilla option on the right
                companionBtn.setX(topRightBtn.getX());
                // 24px below the anchor's top; with a standard 20px widget this leaves a 4px gap.
                companionBtn.setY(topRightBtn.getY() + 24);
                companionBtn.setWidth(topRightBtn.getWidth());
            }
        }
    }
    /**
     * These are client-side commands. Each loads the saved settings before its change, which is
     * saved straight away.
     */
    @SubscribeEvent
    public static void onClientCommandRegister(net.neoforged.neoforge.client.event.RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
                net.minecraft.commands.Commands.literal("companion_hud")
                        .then(net.minecraft.commands.Commands.literal("hp")
                                .executes(context -> {
                                    CompanionHudConfig.load();
                                    // Each call toggles between the RPG bar and vanilla hearts.
                                    CompanionHudConfig.useRpgHealthBar = !CompanionHudConfig.useRpgHealthBar;
                                    CompanionHudConfig.save();
                                    String modeStr = CompanionHudConfig.useRpgHealthBar ? "RPG Health Bar" : "Vanilla Hearts";
                                    context.getSource().sendSystemMessage(net.minecraft.network.chat.Component.literal("§e[Companion] §fHealth bar style changed to: §a" + modeStr));
                                    return 1;
                                })
                        )
                        .then(net.minecraft.commands.Commands.literal("edit")
                                .executes(context -> {
                                    Minecraft mc = Minecraft.getInstance();
                                    // mc.execute queues the screen switch as a main-thread task
                                    // that runs after the command returns, not during command
                                    // execution.
                                    mc.execute(() -> {
                                        // Clean up first, then open
                                        mc.setScreen(null);
                                        mc.setScreen(new com.fendatec.client.CompanionHudEditScreen(null));
                                    });
                                    return 1;
                                })
                        )
                        .then(net.minecraft.commands.Commands.literal("avatar")
                                .then(net.minecraft.commands.Commands.literal("3d")
                                        .executes(context -> {
                                            CompanionHudConfig.load();
                                            // Matches the style-1 branch of the portrait code.
                                            CompanionHudConfig.avatarStyle = 1;
                                            CompanionHudConfig.save();
                                            context.getSource().sendSystemMessage(net.minecraft.network.chat.Component.literal("§e[Companion] §fAvatar style changed to: §a3D Portrait (Default)"));
                                            return 1;
                                        })
                                )
                                .then(net.minecraft.commands.Commands.literal("2.5d")
                                        .executes(context -> {
                                            CompanionHudConfig.load();
                                            CompanionHudConfig.avatarStyle = 2;
                                            CompanionHudConfig.save();
                                            context.getSource().sendSystemMessage(net.minecraft.network.chat.Component.literal("§e[Companion] §fAvatar style changed to: §a2.5D Face Icon"));
                                            return 1;
                                        })
                                )
                                .then(net.minecraft.commands.Commands.literal("2d")
                                        .executes(context -> {
                                            CompanionHudConfig.load();
                                            // Style 3 has no branch of its own and is drawn by the
                                            // 2D face fallback.
                                            CompanionHudConfig.avatarStyle = 3;
                                            CompanionHudConfig.save();
                                            context.getSource().sendSystemMessage(net.minecraft.network.chat.Component.literal("§e[Companion] §fAvatar style changed to: §a2D Face Icon"));
                                            return 1;
                                        })
                                )
                        )
        );
        // Register /companion ghost command to toggle the ghost hologram effect
        event.getDispatcher().register(
                net.minecraft.commands.Commands.literal("companion")
                        .then(net.minecraft.commands.Commands.literal("ghost")
                                .then(net.minecraft.commands.Commands.literal("on")
                                        .executes(context -> {
                                            // Only the saved flag changes here; the message says
                                            // the effect shows the next time the companion is on
                                            // the respawn queue.
                                            CompanionHudConfig.load();
                                            CompanionHudConfig.enableGhost = true;
                                            CompanionHudConfig.save();
                                            context.getSource().sendSystemMessage(net.minecraft.network.chat.Component.literal("§a[Companion] Ghost Hologram ENABLED! The effect will be visible on the companion next time it is on the respawn queue."));
                                            return 1;
                                        })
                                )
                                .then(net.minecraft.commands.Commands.literal("off")
                                        .executes(context -> {
                                            CompanionHudConfig.load();
                                            CompanionHudConfig.enableGhost = false;
                                            CompanionHudConfig.save();
                                            context.getSource().sendSystemMessage(net.minecraft.network.chat.Component.literal("§c[Companion] Ghost Hologram DISABLED!"));
                                            return 1;
                                        })
                                )
                        )
        );
    }

    @SubscribeEvent
    public static void onClientLogout(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
        com.fendatec.client.CompanionSkinManager.clearCache();
        dummyCompanion = null;
    }
}
