/*
 * Carries per-frame companion data from extraction to drawing: copies of both held stacks, the
 * last hit time in wall-clock milliseconds, box height, entity id and a resolved main-hand item
 * model, on top of the villager render data.
 */
package com.fendatec.client.render;

import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.world.item.ItemStack;

public class CompanionRenderState extends VillagerRenderState {
    public ItemStack customMainHandItem = ItemStack.EMPTY;
    public ItemStack customOffhandItem = ItemStack.EMPTY;
    public long lastHitTime = 0;
    public float boundingBoxHeight = 0;
    public int entityId = -1;
    public boolean isUsingItem;
    public int useItemTicks;
    public boolean isCrossbowLoaded;
    public boolean isAttacking;
    public final net.minecraft.client.renderer.item.ItemStackRenderState mainHandItemState = new net.minecraft.client.renderer.item.ItemStackRenderState();
}
