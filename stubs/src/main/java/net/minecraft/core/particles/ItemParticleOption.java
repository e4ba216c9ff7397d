// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public record ItemParticleOption(ParticleType<ItemParticleOption> getType, ItemStack stack) implements ParticleOptions {
    public ItemParticleOption(ParticleType<ItemParticleOption> getType, ItemStack stack) {
        this.getType = getType;
        this.stack = stack.copy();
    }
}
