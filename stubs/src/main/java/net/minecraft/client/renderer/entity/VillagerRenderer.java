// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.ResourceLocation;

public class VillagerRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
    private final VillagerProfessionLayer professionLayer = new VillagerProfessionLayer();

    public void render(VillagerRenderState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        poseStack.pose().scale(state.scale * state.ageScale * (state.isBaby ? 0.5f : 1)).rotateY((float) Math.toRadians(180 - state.bodyRot));
        buffers.box(poseStack.pose(), -0.25f, 0, -0.19f, 0.25f, 1.3f, 0.19f, TEXTURE, 22, 26, 8, 12, -1);
        buffers.box(poseStack.pose(), -0.25f, 1.3f, -0.25f, 0.25f, 1.95f, 0.25f, TEXTURE, 8, 8, 8, 10, -1);
        professionLayer.render(poseStack, buffers, packedLight, state, state.yRot, state.xRot);
        poseStack.popPose();
    }
}
