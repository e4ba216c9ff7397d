// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Unlike the game's class, this stub offers no size or element access by index.
 */
public record IntArrayTag(int[] value) implements Tag {
    @Override
    public byte getId() {
        return 11;
    }

    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(value.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(value, tag.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return IntStream.of(value).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
    }
}
