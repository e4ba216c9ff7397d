// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import java.util.Collection;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    public MerchantOffers(Collection<MerchantOffer> offers) {
        super(offers);
    }
}
