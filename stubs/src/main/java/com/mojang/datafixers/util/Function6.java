// Stand-in for the game's class (the real one can't be had here).
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function6<A, B, C, D, E, F, R> {
    R apply(A a, B b, C c, D d, E e, F f);
}
