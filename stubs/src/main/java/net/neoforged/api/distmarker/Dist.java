// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
