// Stand-in for the game's class (the real one can't be had here).
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function4<A, B, C, D, R> {
    R apply(A a, B b, C c, D d);
}
