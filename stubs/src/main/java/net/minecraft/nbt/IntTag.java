// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import java.util.Optional;

public record IntTag(int value) implements Tag {
    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public Optional<Number> asNumber() {
        return Optional.of(value);
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
