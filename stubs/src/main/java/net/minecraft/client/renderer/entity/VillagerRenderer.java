// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
    private final VillagerProfessionLayer professionLayer = new VillagerProfessionLayer();

    public VillagerRenderState createRenderState(Villager villager, float partialTick) {
        VillagerRenderState state = new VillagerRenderState();
        extractRenderState(villager, state, partialTick);
        return state;
    }

    /**
     * Only type, bounding box, custom name and villager data are copied, so unlike the game's
     * renderer, rotations, isBaby and scales keep their defaults and every villager renders
     * adult-sized facing one way.
     */
    public void extractRenderState(Villager villager, VillagerRenderState state, float partialTick) {
        state.entityType = villager.getType();
        state.boundingBoxWidth = villager.getBbWidth();
        state.boundingBoxHeight = villager.getBbHeight();
        state.customName = villager.getCustomName();
        state.villagerData = villager.getVillagerData();
    }

    public ResourceLocation getTextureLocation(VillagerRenderState state) {
        return TEXTURE;
    }

    public void render(VillagerRenderState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        ResourceLocation texture = getTextureLocation(state);
        poseStack.pushPose();
        poseStack.pose().scale(state.scale * state.ageScale * (state.isBaby ? 0.5f : 1)).rotateY((float) Math.toRadians(180 - state.bodyRot));
        buffers.box(poseStack.pose(), -0.25f, 0, -0.19f, 0.25f, 1.3f, 0.19f, texture, 22, 26, 8, 12, -1);
        buffers.box(poseStack.pose(), -0.25f, 1.3f, -0.25f, 0.25f, 1.95f, 0.25f, texture, 8, 8, 8, 10, -1);
        professionLayer.render(poseStack, buffers, packedLight, state, state.yRot, state.xRot);
        poseStack.popPose();
    }
}
