// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.npc.VillagerData;

public class VillagerRenderState extends LivingEntityRenderState {
    public boolean isUnhappy;
    public VillagerData villagerData;
}
