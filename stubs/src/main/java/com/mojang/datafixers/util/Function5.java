// Stand-in for the game's own class (Minecraft/Mojang libraries can't be had here): called members only.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function5<A, B, C, D, E, R> {
    R apply(A a, B b, C c, D d, E e);
}
