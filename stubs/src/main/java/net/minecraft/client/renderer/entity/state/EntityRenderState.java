// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.entity.state;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public float eyeHeight;
    public double distanceToCameraSq;
    public boolean isInvisible;
    public boolean isDiscrete;
    public boolean displayFireAnimation;
    public boolean appearsGlowing;
    public Vec3 passengerOffset;
    public Component nameTag;
    public Vec3 nameTagAttachment;
    public List<?> leashStates;
    public Object hitboxesRenderState;
    public Object serverHitboxesRenderState;
}
