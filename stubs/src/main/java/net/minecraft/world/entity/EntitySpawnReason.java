// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, BREEDING, COMMAND, SPAWN_ITEM_USE, CONVERSION, LOAD, DIMENSION_TRAVEL, TRIGGERED
}
