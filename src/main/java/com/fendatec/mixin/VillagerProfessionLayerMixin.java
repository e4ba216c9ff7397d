/*
 * Cancels the villager profession overlay before it draws when the render state has a skin texture
 * override. It also cancels it when the state is marked as a companion while the configured
 * companion skin is anything but "default"; otherwise the layer renders as usual.
 */
package com.fendatec.mixin;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.ICompanionState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VillagerProfessionLayer.class)
public class VillagerProfessionLayerMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void fendatec$renderLayer(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, LivingEntityRenderState state, float yaw, float pitch, CallbackInfo ci) {
        // Render states that don't implement ICompanionState are never affected.
        if (state instanceof ICompanionState companionState) {
            if (companionState.fendatec$getSkinTextureOverride() != null || 
                (companionState.fendatec$isCompanion() && !CompanionHudConfig.companionSkin.equals("default"))) {
                ci.cancel(); // Hide the profession layer
            }
        }
    }
}
