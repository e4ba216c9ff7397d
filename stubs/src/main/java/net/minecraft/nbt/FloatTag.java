// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import java.util.Optional;

public record FloatTag(float value) implements Tag {
    @Override
    public byte getId() {
        return 5;
    }

    @Override
    public FloatTag copy() {
        return this;
    }

    @Override
    public Optional<Number> asNumber() {
        return Optional.of(value);
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
