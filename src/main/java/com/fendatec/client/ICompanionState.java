/*
 * Accessors that let a render state be flagged as a companion, tagged with an entity id, and given
 * an optional skin texture override.
 */
package com.fendatec.client;

import net.minecraft.resources.ResourceLocation;

public interface ICompanionState {
    boolean fendatec$isCompanion();
    void fendatec$setCompanion(boolean isCompanion);

    int fendatec$getEntityId();
    void fendatec$setEntityId(int id);

    ResourceLocation fendatec$getSkinTextureOverride();
    void fendatec$setSkinTextureOverride(ResourceLocation textureLocation);
}
