// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, BREEDING, COMMAND, SPAWN_ITEM_USE, CONVERSION, LOAD, DIMENSION_TRAVEL, TRIGGERED
}
