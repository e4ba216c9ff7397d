// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final String name;
    private final boolean solid;

    public BlockState(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return solid ? Shapes.block() : Shapes.empty();
    }

    public boolean blocksMotion() {
        return solid;
    }

    /**
     * Any non-solid state counts as air here, unlike in the game.
     */
    public boolean isAir() {
        return !solid;
    }

    @Override
    public String toString() {
        return name;
    }
}
