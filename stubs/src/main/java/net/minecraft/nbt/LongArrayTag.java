// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

/**
 * Unlike the game's class, this stub offers no size or element access by index.
 */
public record LongArrayTag(long[] value) implements Tag {
    @Override
    public byte getId() {
        return 12;
    }

    @Override
    public LongArrayTag copy() {
        return new LongArrayTag(value.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LongArrayTag tag && Arrays.equals(value, tag.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return LongStream.of(value).mapToObj(v -> v + "L").collect(Collectors.joining(",", "[L;", "]"));
    }
}
