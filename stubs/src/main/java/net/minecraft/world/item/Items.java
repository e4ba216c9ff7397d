// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.item.equipment.Equippable;

public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STICK = register("stick", Item::new, new Item.Properties());
    public static final Item CHEST = register("chest", Item::new, new Item.Properties());
    public static final Item EMERALD = register("emerald", Item::new, new Item.Properties());
    public static final Item WHEAT = register("wheat", Item::new, new Item.Properties());
    public static final Item ARROW = register("arrow", Item::new, new Item.Properties().tag(ItemTags.ARROWS));
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", Item::new, new Item.Properties().tag(ItemTags.ARROWS));
    /**
     * The game's bow, crossbow and trident are built in an Items class with thousands of entries;
     * here only these few exist.
     */
    public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384));
    public static final Item CROSSBOW = register("crossbow", CrossbowItem::new, new Item.Properties().durability(465));
    public static final Item TRIDENT = register("trident", TridentItem::new, new Item.Properties().durability(250));
    public static final Item IRON_SWORD = register("iron_sword", Item::new, weapon(250, 5.0));
    public static final Item IRON_AXE = register("iron_axe", AxeItem::new, weapon(250, 8.0));
    /**
     * These armor properties carry no armor or toughness attribute modifiers, unlike the game's
     * iron armor, so wearing them adds no protection.
     */
    public static final Item IRON_HELMET = register("iron_helmet", Item::new, armor(165, EquipmentSlot.HEAD));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", Item::new, armor(240, EquipmentSlot.CHEST));
    public static final Item IRON_LEGGINGS = register("iron_leggings", Item::new, armor(225, EquipmentSlot.LEGS));
    public static final Item IRON_BOOTS = register("iron_boots", Item::new, armor(195, EquipmentSlot.FEET));
    public static final Item BREAD = register("bread", Item::new, food(5, 6.0F));
    /**
     * The game's golden apple can be eaten at full hunger, but food() always passes false for that
     * flag.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", Item::new, food(4, 9.6F,
            new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.REGENERATION, 100, 1),
                    new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0)), 1.0F)));
    public static final Item BEEF = register("beef", Item::new, food(3, 1.8F));
    public static final Item PORKCHOP = register("porkchop", Item::new, food(3, 1.8F));
    public static final Item MUTTON = register("mutton", Item::new, food(2, 1.2F));
    public static final Item CHICKEN = register("chicken", Item::new, food(2, 1.2F,
            new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.HUNGER, 600, 0)), 0.3F)));
    public static final Item RABBIT = register("rabbit", Item::new, food(3, 1.8F));
    public static final Item COD = register("cod", Item::new, food(2, 0.4F));
    public static final Item SALMON = register("salmon", Item::new, food(2, 0.4F));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", Item::new, food(4, 0.8F,
            new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.HUNGER, 600, 0)), 0.8F)));
    public static final Item POISONOUS_POTATO = register("poisonous_potato", Item::new, food(2, 1.2F,
            new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.POISON, 100, 0)), 0.6F)));

    private Items() {
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), factory.apply(properties));
    }

    private static Item.Properties weapon(int durability, double attackDamage) {
        // Only an attack damage modifier is added, while the game's swords and axes also carry an
        // attack speed modifier.
        return new Item.Properties().durability(durability).component(DataComponents.WEAPON, new Weapon(1))
                .component(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(
                        Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_damage"),
                                attackDamage, AttributeModifier.Operation.ADD_VALUE)))));
    }

    private static Item.Properties armor(int durability, EquipmentSlot slot) {
        return new Item.Properties().durability(durability).component(DataComponents.EQUIPPABLE, new Equippable(slot));
    }

    private static Item.Properties food(int nutrition, float saturation, ConsumeEffect... effects) {
        return new Item.Properties().food(new FoodProperties(nutrition, saturation, false), new Consumable(1.6F, List.of(effects)));
    }
}
