// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;

    @Override
    public byte getId() {
        return 0;
    }

    @Override
    public EndTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
