// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.world.entity.npc.VillagerProfession;

public class VillagerProfessionLayer {
    // Paints the clothing overlay: an apron band over the body, coloured by profession.
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, LivingEntityRenderState state, float yaw, float pitch) {
        if (state instanceof VillagerRenderState villager && villager.villagerData != null) {
            int color = villager.villagerData.profession().is(VillagerProfession.NONE) ? 0xFF4F7A28 : 0xFF8B4513;
            buffers.box(poseStack.pose(), -0.22f, 0.35f, -0.2f, 0.22f, 1.1f, -0.2f, null, 0, 0, 0, 0, color);
        }
    }
}
