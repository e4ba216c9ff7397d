// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.entity.schedule.Schedule;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private Schedule schedule = Schedule.VILLAGER_DEFAULT;
    private Activity activity = Activity.IDLE;

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        // Any type is stored, and a stored null still counts for hasMemoryValue; the game's Brain
        // ignores unregistered types and treats null as erasure.
        memories.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public Activity getActiveActivity() {
        return activity;
    }

    public void setActiveActivityIfPossible(Activity activity) {
        this.activity = activity;
    }
}
