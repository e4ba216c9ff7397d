// Stand-in for the game's own class (Minecraft/Mojang libraries can't be had here): called members only.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
