// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;

/**
 * Item stub whose tags are fixed when the item is built; the game's item tags come from data
 * packs.
 */
public class Item {
    final Map<DataComponentType<?>, Object> components;
    final Set<TagKey<Item>> tags;

    public Item(Properties properties) {
        this.components = properties.components;
        this.tags = properties.tags;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        final Set<TagKey<Item>> tags = new HashSet<>();

        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int maxDamage) {
            return stacksTo(1).component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.DAMAGE, 0);
        }

        public Properties food(FoodProperties food, Consumable consumable) {
            return component(DataComponents.FOOD, food).component(DataComponents.CONSUMABLE, consumable);
        }

        /**
         * The game's Properties has no tag setter; this one exists only in the stub.
         */
        public Properties tag(TagKey<Item> tag) {
            tags.add(tag);
            return this;
        }
    }
}
