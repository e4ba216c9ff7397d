// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.npc.VillagerData;

public class VillagerRenderState extends LivingEntityRenderState {
    public boolean isUnhappy;
    public VillagerData villagerData;
}
