// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.StringJoiner;

public record ByteArrayTag(byte[] value) implements Tag {
    @Override
    public byte getId() {
        return 7;
    }

    @Override
    public ByteArrayTag copy() {
        return new ByteArrayTag(value.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteArrayTag tag && Arrays.equals(value, tag.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "[B;", "]");
        for (byte b : value) {
            joiner.add(b + "b");
        }
        return joiner.toString();
    }
}
