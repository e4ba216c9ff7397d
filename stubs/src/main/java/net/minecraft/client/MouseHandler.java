// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.client;

public class MouseHandler {
    double x;
    double y;

    public double xpos() {
        return x;
    }

    public double ypos() {
        return y;
    }
}
