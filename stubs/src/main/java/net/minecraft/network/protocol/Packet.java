// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
