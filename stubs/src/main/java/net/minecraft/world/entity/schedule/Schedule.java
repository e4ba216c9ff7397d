// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.schedule;

public final class Schedule {
    public static final Schedule EMPTY = new Schedule("empty");
    public static final Schedule VILLAGER_DEFAULT = new Schedule("villager_default");

    private final String name;

    private Schedule(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
