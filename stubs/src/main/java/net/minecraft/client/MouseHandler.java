// Stand-in for the game's class (the real one can't be had here).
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
