// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void removeGoal(Goal goal) {
        goals.removeIf(w -> {
            if (w.goal == goal && w.running) {
                w.stop();
            }
            return w.goal == goal;
        });
        lockedFlags.values().removeIf(w -> !w.running);
    }

    public List<Goal> getAvailableGoals() {
        return goals.stream().map(w -> w.goal).toList();
    }

    public List<Goal> getRunningGoals() {
        return goals.stream().filter(w -> w.running).map(w -> w.goal).toList();
    }

    /** Stops goals that can't go on, starts the usable ones whose flags are free or held by a lower priority, then ticks. */
    public void tick() {
        for (WrappedGoal w : goals) {
            // Only canContinueToUse stops a goal here; the game's selector also stops goals that
            // hold a disabled control flag.
            if (w.running && !w.goal.canContinueToUse()) {
                w.stop();
            }
        }
        lockedFlags.values().removeIf(w -> !w.running);
        for (WrappedGoal w : goals) {
            if (!w.running && canReplaceAll(w) && w.goal.canUse()) {
                for (Goal.Flag flag : w.goal.getFlags()) {
                    WrappedGoal holder = lockedFlags.get(flag);
                    if (holder != null && holder.running) {
                        holder.stop();
                    }
                    lockedFlags.put(flag, w);
                }
                w.running = true;
                w.goal.start();
            }
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean forceTick) {
        for (WrappedGoal w : goals) {
            if (w.running && (forceTick || w.goal.requiresUpdateEveryTick())) {
                w.goal.tick();
            }
        }
    }

    private boolean canReplaceAll(WrappedGoal candidate) {
        for (Goal.Flag flag : candidate.goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.running && !(holder.goal.isInterruptable() && candidate.priority < holder.priority)) {
                return false;
            }
        }
        return true;
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.stop();
        }
    }
}
