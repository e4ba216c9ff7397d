// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    @Override
    public void tick() {
        // Only removes an empty item here; the game's item entity also ages, merges with nearby
        // items and despawns after a time.
        super.tick();
        if (item.isEmpty() && !level().isClientSide()) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        if (!item.isEmpty()) {
            out.store("Item", ItemStack.CODEC, item);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        item = in.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
