/*
 * Adds a companion flag, an entity id and an optional skin texture to every villager render state,
 * exposed as plain ICompanionState accessors. The profession layer mixin reads the flag and the
 * texture to decide whether to hide its overlay.
 */
package com.fendatec.mixin;

import com.fendatec.client.ICompanionState;

import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(VillagerRenderState.class)
public class VillagerRenderStateMixin implements ICompanionState {
    @Unique
    private boolean fendatec$isCompanion = false;

    /**
     * Stays -1 until a setter assigns an id.
     */
    @Unique
    private int fendatec$entityId = -1;
    
    /**
     * Null means no override.
     */
    @Unique
    private ResourceLocation fendatec$skinTextureOverride = null;

    @Override
    public boolean fendatec$isCompanion() {
        return fendatec$isCompanion;
    }

    @Override
    public void fendatec$setCompanion(boolean isCompanion) {
        this.fendatec$isCompanion = isCompanion;
    }

    @Override
    public int fendatec$getEntityId() {
        return fendatec$entityId;
    }

    @Override
    public void fendatec$setEntityId(int id) {
        this.fendatec$entityId = id;
    }

    @Override
    public ResourceLocation fendatec$getSkinTextureOverride() {
        return this.fendatec$skinTextureOverride;
    }

    @Override
    public void fendatec$setSkinTextureOverride(ResourceLocation texture) {
        this.fendatec$skinTextureOverride = texture;
    }
}
