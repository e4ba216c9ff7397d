package com.fendatec.mixin;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.CompanionSkinManager;
import com.fendatec.client.ICompanionState;

import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Marks companion render states and draws them with the skin override or the configured skin.
 */
@Mixin(VillagerRenderer.class)
public class VillagerRendererMixin {
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void fendatec$extractRenderState(Villager villager, VillagerRenderState state, float partialTick, CallbackInfo ci) {
        ICompanionState companionState = (ICompanionState) state;
        companionState.fendatec$setCompanion(villager.getPersistentData().getBooleanOr("IsCompanion", false));
        companionState.fendatec$setEntityId(villager.getId());
    }

    @Inject(method = "getTextureLocation", at = @At("HEAD"), cancellable = true)
    private void fendatec$getTextureLocation(VillagerRenderState state, CallbackInfoReturnable<ResourceLocation> cir) {
        ICompanionState companionState = (ICompanionState) state;
        // An override (the skin screen's preview) wins; a companion otherwise uses the configured
        // skin unless it is "default". Everything else keeps the game's texture.
        if (companionState.fendatec$getSkinTextureOverride() != null) {
            cir.setReturnValue(companionState.fendatec$getSkinTextureOverride());
        } else if (companionState.fendatec$isCompanion() && !CompanionHudConfig.companionSkin.equals("default")) {
            cir.setReturnValue(CompanionSkinManager.getSkin(CompanionHudConfig.companionSkin));
        }
    }
}
