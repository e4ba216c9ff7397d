// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Pose;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float deathTime;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float scale = 1;
    public float ageScale = 1;
    public boolean isUpsideDown;
    public boolean isFullyFrozen;
    public boolean isBaby;
    public boolean isInWater;
    public boolean isAutoSpinAttack;
    public boolean hasRedOverlay;
    public boolean isInvisibleToPlayer;
    /**
     * Typed Object in this stub, whereas the game's LivingEntityRenderState holds a nullable
     * Direction here.
     */
    public Object bedOrientation;
    public Component customName;
    public Pose pose;
}
