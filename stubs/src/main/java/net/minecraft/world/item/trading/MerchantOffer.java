// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.item.trading;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    public static final Codec<MerchantOffer> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.fieldOf("buy").forGetter(o -> o.baseCost),
            ItemStack.CODEC.fieldOf("sell").forGetter(o -> o.result),
            Codec.INT.optionalFieldOf("specialPrice", 0).forGetter(MerchantOffer::getSpecialPriceDiff)
    ).apply(instance, (buy, sell, special) -> {
        MerchantOffer offer = new MerchantOffer(buy, sell);
        offer.specialPriceDiff = special;
        return offer;
    }));

    private final ItemStack baseCost;
    private final ItemStack result;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCost, ItemStack result) {
        this.baseCost = baseCost;
        this.result = result;
    }

    /** The price actually asked: the base count plus the special difference, kept within one stack. */
    public ItemStack getCostA() {
        // The game also adds a demand-based increase to the base count; here only the special
        // difference shifts it.
        int count = Math.max(1, Math.min(baseCost.getCount() + specialPriceDiff, baseCost.getMaxStackSize()));
        return baseCost.copyWithCount(count);
    }

    public ItemStack getResult() {
        return result;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void setSpecialPriceDiff(int diff) {
        specialPriceDiff = diff;
    }

    public void addToSpecialPriceDiff(int add) {
        specialPriceDiff += add;
    }
}
