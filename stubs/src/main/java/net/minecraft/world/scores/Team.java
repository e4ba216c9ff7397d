// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.scores;

public abstract class Team {
    public enum CollisionRule {
        ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM
    }
}
