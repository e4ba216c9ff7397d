// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

/** Two payment slots, a result slot and the player's inventory, trading with one villager. */
public class MerchantMenu extends AbstractContainerMenu {
    private final Villager trader;

    public MerchantMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    public MerchantMenu(int containerId, Inventory inventory, Villager trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        // A plain container: putting in payment fills no result here, whereas the game computes
        // the result from the offers.
        SimpleContainer trade = new SimpleContainer(3);
        addSlot(new Slot(trade, 0, 136, 37));
        addSlot(new Slot(trade, 1, 162, 37));
        addSlot(new Slot(trade, 2, 220, 37));
        for (int i = 0; i < 36; i++) {
            addSlot(new Slot(inventory, i, 108 + (i % 9) * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        }
    }

    public MerchantOffers getOffers() {
        return trader == null ? new MerchantOffers() : trader.getOffers();
    }

    /**
     * Shift-clicks move nothing here, unlike the game's menu.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return trader == null || trader.isAlive();
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (trader != null) {
            trader.setTradingPlayer(null);
        }
    }
}
