// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
