// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** The values a client mirrors: here the health, the custom name and the glowing flag. */
public class SynchedEntityData {
    private final Entity entity;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> values = new ArrayList<>();
        if (entity instanceof LivingEntity living) {
            values.add(new DataValue<>(9, living.getHealth()));
        }
        if (entity.getCustomName() != null) {
            values.add(new DataValue<>(2, entity.getCustomName()));
        }
        if (entity.hasGlowingTag()) {
            values.add(new DataValue<>(0, (byte) 0x40));
        }
        return values;
    }

    public record DataValue<T>(int id, T value) {
    }
}
