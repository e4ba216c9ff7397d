/*
 * Draws the companion as a villager model whose texture comes from the configured skin, then adds
 * the held main-hand item and a hit icon. Each frame, extractRenderState runs before render. It
 * copies the entity's items, height, id and last hit time into the CompanionRenderState made by
 * createRenderState, and it resolves the main-hand item model. The casts in render and in both
 * layers depend on that state type. render draws the model and its layers, poses the main-hand
 * item according to its weapon kind, and for seven seconds after a hit draws an animated,
 * camera-facing icon above the head.
 */
package com.fendatec.client.render;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.entity.CompanionEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.CrossedArmsItemLayer;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;

/**
 * The generic state type is VillagerRenderState so the vanilla layers accept it, while every
 * instance this renderer creates is the companion subclass.
 */
public class CompanionRenderer extends MobRenderer<CompanionEntity, VillagerRenderState, VillagerModel> {

        // Анімований спрайт (14 кадрів по вертикалі), що показується після удару
        private static final ResourceLocation ANGRY_ICON = ResourceLocation.fromNamespaceAndPath("fendatec",
                        "textures/entity/anime_angry_animated.png");

        /**
         * Taken from the provider context and used during extraction to fill mainHandItemState, so
         * render can draw the resolved model instead of falling back to renderStatic.
         */
        private final net.minecraft.client.renderer.item.ItemModelResolver itemModelResolver;

        /**
         * True for any sword- or axe-tagged stack and for a bow, crossbow or trident; it decides
         * both whether the crossed arms are hidden and which posing branch render takes.
         */
        private static boolean isCustomWeapon(ItemStack stack) {
                return stack.is(ItemTags.SWORDS) ||
                                stack.is(ItemTags.AXES) ||
                                stack.is(Items.BOW) ||
                                stack.is(Items.CROSSBOW) ||
                                stack.is(Items.TRIDENT);
        }

        public CompanionRenderer(EntityRendererProvider.Context context) {
                // 0.5f is the shadow radius given to MobRenderer, and the model is baked from the
                // vanilla villager layer.
                super(context, new VillagerModel(context.bakeLayer(ModelLayers.VILLAGER)), 0.5f);
                this.itemModelResolver = context.getItemModelResolver();

                this.addLayer(new VillagerProfessionLayer<VillagerRenderState, VillagerModel>(this,
                                context.getResourceManager(), "villager") {
                        @Override
                        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                                        VillagerRenderState state, float yaw, float pitch) {
                                // Profession clothing is drawn only when no skin is configured or
                                // the skin is "default"; any other name skips it so only the
                                // custom texture shows, which matches the rule in
                                // getTextureLocation.
                                if (CompanionHudConfig.companionSkin != null
                                                && !CompanionHudConfig.companionSkin.equals("default")) {
                                        return;
                                }
                                super.render(poseStack, bufferSource, packedLight, state, yaw, pitch);
                        }
                });

                // Ховаємо "руки накрест", якщо тримаємо зброю або стріли
                this.addLayer(new CrossedArmsItemLayer<VillagerRenderState, VillagerModel>(this) {
                        @Override
                        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                                        VillagerRenderState baseState, float yaw, float pitch) {
                                // The cast holds because createRenderState always returns a
                                // CompanionRenderState.
                                CompanionRenderState state = (CompanionRenderState) baseState;

                                // Якщо в основній руці зброя - ховаємо
                                if (!state.customMainHandItem.isEmpty() && isCustomWeapon(state.customMainHandItem)) {
                                        return;
                                }

                                // Якщо в другий руці стріли - ховаємо
                                if (state.customOffhandItem.is(ItemTags.ARROWS)) {
                                        return;
                                }

                                // В інших випадках малюємо руки накрест, як жителі
                                super.render(poseStack, bufferSource, packedLight, baseState, yaw, pitch);
                        }
                });
        }

        @Override
        public VillagerRenderState createRenderState() {
                // Returning the subclass here is what lets every cast from VillagerRenderState in
                // this renderer succeed.
                return new CompanionRenderState();
        }

        @Override
        public void extractRenderState(CompanionEntity entity, VillagerRenderState baseState, float partialTicks) {
                // super fills the shared living-entity fields first, including bodyRot, which
                // render reads later to turn the held item.
                super.extractRenderState(entity, baseState, partialTicks);
                CompanionRenderState state = (CompanionRenderState) baseState;
                // The profession layer reads villagerData, and the mob renderer's extraction does
                // not set it, so it is copied here.
                state.villagerData = entity.getVillagerData();
                // Copies keep the frame's state separate from any later change to the entity's own
                // stacks.
                state.customMainHandItem = entity.getMainHandItem().copy();
                state.customOffhandItem = entity.getOffhandItem().copy();
                state.boundingBoxHeight = entity.getBbHeight();

                // Wall-clock milliseconds rather than game ticks, so the seven-second window in
                // render is measured in real time.
                long currentTime = System.currentTimeMillis();
                // hurtTime stays above zero for several ticks after damage, and each extraction
                // during that span overwrites the stored time, so the window starts from the last
                // frame in which the entity still showed as hurt.
                if (entity.hurtTime > 0) {
                        entity.getPersistentData().putLong("LastHitTime", currentTime);
                }
                // A missing key gives 0, which render treats as never hit.
                state.lastHitTime = entity.getPersistentData().getLong("LastHitTime").orElse(0L);
                state.entityId = entity.getId();

                // An empty hand leaves mainHandItemState untouched; render never reads it in that
                // case because it checks customMainHandItem first. FIXED matches the display
                // context used by the renderStatic fallback.
                if (!entity.getMainHandItem().isEmpty()) {
                        this.itemModelResolver.updateForLiving(
                                        state.mainHandItemState,
                                        entity.getMainHandItem(),
                                        net.minecraft.world.item.ItemDisplayContext.FIXED,
                                        entity);
                }
        }

        @Override
        public ResourceLocation getTextureLocation(VillagerRenderState baseState) {
                String skin = com.fendatec.client.CompanionHudConfig.companionSkin;
                // Any name other than "default" is looked up in the skin manager; null or
                // "default" falls back to the vanilla villager texture.
                if (skin != null && !skin.equals("default")) {
                        return com.fendatec.client.CompanionSkinManager.getSkin(skin);
                }
                return ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
        }

        @Override
        public void render(VillagerRenderState baseState, PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight) {
                // The base model and layers draw first; the item and icon are then added with the
                // same pose stack and buffers.
                super.render(baseState, poseStack, bufferSource, packedLight);
                CompanionRenderState state = (CompanionRenderState) baseState;
                Minecraft mc = Minecraft.getInstance();

                ItemStack mainHand = state.customMainHandItem;
                if (!mainHand.isEmpty()) {
                        poseStack.pushPose();
                        // super.render has popped its own pose, so the stack is back at the
                        // entity's feet with no body turn; rotating by 180 − bodyRot lines the
                        // item up with the torso, e.g. bodyRot 30 gives a 150° turn.
                        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));

                        if (isCustomWeapon(mainHand)) {
                                // Axes and tridents share one pose, lifted to 1.2 and pushed 0.1
                                // back, then given three turns, a shift and a 15° tilt.
                                if (mainHand.is(ItemTags.AXES) || mainHand.is(Items.TRIDENT)) {
                                        // РЕГУЛЙОВАНО ДЛЯ СОКИРИ ТА ТРИЗУБА
                                        poseStack.translate(0.0, 1.2, 0.1);
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
                                        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
                                        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
                                        // Rotations apply in call order, so this 0.45 shift moves
                                        // along the item's already-rotated Y axis, not world up.
                                        poseStack.translate(0.0, 0.45, 0.0);
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(15.0F));
                                } else if (mainHand.is(Items.BOW)) {
                                        // ==========================================
                                        // ВЕКТОРИ ДЛЯ ЛУКА
                                        // ==========================================
                                        // translate(X, Y, Z)
                                        // X: вліво (+) / вправо (-)
                                        // Y: вгору (+) / вниз (-)
                                        // Z: вперед (-) / назад (+)
                                        poseStack.translate(0.0, 1.2, -0.1);

                                        // mulPose / rotationDegrees(ГРАДУСИ)
                                        // ZP: обертає вже повернутий лук вдовж лінії екрану
                                        // (робить його горизонтальним)
                                        // XP: відкидає тіло лука в бік від глядача (-90 для
                                        // стандартного кута)
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
                                        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));

                                        // Фіналізація
                                        // translate(X, Y, Z)
                                        poseStack.translate(0.0, 0.2, 0.0);

                                        // mulPose / rotationDegrees(ГРАДУСИ)
                                        // ZP: останній кут, щоб ідеально виставити тятиву "паралельно рукам"
                                        // (стандартна дуга йде паралельно ідеальній діагоналі)
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(40));
                                } else if (mainHand.is(Items.CROSSBOW)) {
                                        // ==========================================
                                        // ВЕКТОРИ ДЛЯ АРБАЛЕТА
                                        // ==========================================
                                        // translate(X, Y, Z)
                                        // X: вліво (+) / вправо (-)
                                        // Y: вгору (+) / вниз (-)
                                        // Z: вперед (-) / назад (+)
                                        poseStack.translate(0.0, 1.2, -0.65);

                                        // mulPose / rotationDegrees(ГРАДУСИ)
                                        // ZP (0): без повороту. Арбалет залишиться
                                        // вертикальним, тіло буде йти вздовж Осі Y.
                                        // XP (-90): відкидає тіло арбалета від грудей (із зігнутої руки в витягнуту)
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(0));
                                        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));

                                        // Фіналізація
                                        // translate(X, Y, Z)
                                        poseStack.translate(0.0, 0.2, 0.0);
                                        // mulPose / rotationDegrees(ГРАДУСИ)
                                        // ZP (45.85): повертає приклад арбалета за кутом (від угорі вліво до низу
                                        // вправо-вперед)
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(45.85f));
                                } else {
                                        // НАЛАШТУВАННЯ ДЛЯ МЕЧА
                                        poseStack.translate(0.0, 1.2, -0.1);
                                        // Only sword-tagged stacks reach this branch, since the
                                        // other weapon kinds are handled above; it is the axe pose
                                        // without the Y 180 turn, tilted −65° instead of 15°.
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
                                        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
                                        poseStack.translate(0.0, 0.45, 0.0);
                                        poseStack.mulPose(Axis.ZP.rotationDegrees(-65.0F));
                                }

                                // Scaling comes after positioning, so it shrinks only the item and
                                // not the offsets applied before it.
                                poseStack.scale(0.8f, 0.8f, 0.8f);
                                // The model resolved during extraction is preferred; renderStatic
                                // runs only when that resolution left the state empty.
                                if (!state.mainHandItemState.isEmpty()) {
                                        state.mainHandItemState.render(poseStack, bufferSource, packedLight,
                                                        net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
                                } else {
                                        // entityId is passed as the model seed, so a randomised
                                        // item model stays stable for each companion.
                                        mc.getItemRenderer().renderStatic(
                                                        mainHand,
                                                        ItemDisplayContext.FIXED,
                                                        packedLight,
                                                        OverlayTexture.NO_OVERLAY,
                                                        poseStack,
                                                        bufferSource,
                                                        mc.level,
                                                        state.entityId);
                                }
                        } else {
                                // Non-weapons sit lower and further forward, at height 1.05 and z
                                // −0.4, are tipped 15° and shrunk to 0.55, and are always drawn
                                // through renderStatic rather than the resolved model.
                                poseStack.translate(0.0, 1.05, -0.4);
                                poseStack.mulPose(Axis.XP.rotationDegrees(-15.0F));
                                poseStack.scale(0.55f, 0.55f, 0.55f);
                                mc.getItemRenderer().renderStatic(
                                                mainHand,
                                                ItemDisplayContext.FIXED,
                                                packedLight,
                                                OverlayTexture.NO_OVERLAY,
                                                poseStack,
                                                bufferSource,
                                                mc.level,
                                                state.entityId);
                        }
                        // This pop matches the push at the start of the item block, so the icon
                        // below starts again from the entity origin.
                        poseStack.popPose();
                }

                long currentTime = System.currentTimeMillis();
                // The icon shows while at most 7000 ms have passed, e.g. a hit stored at 10000
                // shows through 17000 and is gone at 17001; a lastHitTime of 0 means no hit was
                // recorded.
                if (state.lastHitTime > 0 && (currentTime - state.lastHitTime) <= 7000L) {
                        poseStack.pushPose();
                        // 0.6 blocks above the top of the bounding box, so the icon clears the
                        // head at any entity height.
                        poseStack.translate(0.0D, state.boundingBoxHeight + 0.6D, 0.0D);
                        // Applying the camera orientation turns the quad to face the viewer, so
                        // the 0.4 shift that follows moves sideways on screen.
                        poseStack.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
                        poseStack.translate(0.4D, 0.0D, 0.0D);
                        // The unit quad below becomes a 0.4-block icon.
                        poseStack.scale(0.4F, 0.4F, 0.4F);

                        Matrix4f matrix4f = poseStack.last().pose();
                        VertexConsumer vertexConsumer = bufferSource
                                        .getBuffer(RenderType.entityTranslucent(ANGRY_ICON));

                        // Packed full block and sky light, so the icon stays bright in darkness.
                        int fullBrightLight = 0xF000F0;

                        int totalFrames = 14;
                        // Advances one frame every 50 ms and loops every 700 ms, e.g. time 1234567
                        // gives 24691 % 14 = 9, so V spans 9/14 to 10/14, about 0.643 to 0.714.
                        int currentFrame = (int) ((currentTime / 50L) % totalFrames);
                        float frameHeight = 1.0F / (float) totalFrames;
                        float vStart = currentFrame * frameHeight;
                        float vEnd = (currentFrame + 1) * frameHeight;

                        // The corners run top-left, bottom-left, bottom-right, top-right in local
                        // space; U is 1 at x −0.5 and 0 at x 0.5, and V covers only the current
                        // frame's strip of the vertical sheet.
                        vertexConsumer.addVertex(matrix4f, -0.5F, 0.5F, 0.0F).setColor(255, 255, 255, 255).setUv(1.0F,
                                        vStart)
                                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBrightLight)
                                        .setNormal(0.0F, 0.0F, 1.0F);
                        vertexConsumer.addVertex(matrix4f, -0.5F, -0.5F, 0.0F).setColor(255, 255, 255, 255)
                                        .setUv(1.0F, vEnd)
                                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBrightLight)
                                        .setNormal(0.0F, 0.0F, 1.0F);
                        vertexConsumer.addVertex(matrix4f, 0.5F, -0.5F, 0.0F).setColor(255, 255, 255, 255).setUv(0.0F,
                                        vEnd)
                                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBrightLight)
                                        .setNormal(0.0F, 0.0F, 1.0F);
                        vertexConsumer.addVertex(matrix4f, 0.5F, 0.5F, 0.0F).setColor(255, 255, 255, 255).setUv(0.0F,
                                        vStart)
                                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBrightLight)
                                        .setNormal(0.0F, 0.0F, 1.0F);

                        // Restores the pose pushed for the icon, leaving the stack as it was when
                        // render was called.
                        poseStack.popPose();
                }
        }
}
