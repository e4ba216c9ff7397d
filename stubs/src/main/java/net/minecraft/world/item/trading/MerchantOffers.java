// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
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
