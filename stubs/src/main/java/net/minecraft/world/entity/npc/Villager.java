// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Villager extends Mob {
    private VillagerData villagerData = new VillagerData(
            BuiltInRegistries.VILLAGER_TYPE.get(VillagerType.PLAINS).orElseThrow(),
            BuiltInRegistries.VILLAGER_PROFESSION.get(VillagerProfession.NONE).orElseThrow(), 1);
    private MerchantOffers offers;
    private Player tradingPlayer;
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        if (!data.profession().equals(villagerData.profession())) {
            offers = null;
        }
        villagerData = data;
    }

    public int getVillagerXp() {
        return villagerXp;
    }

    public void setVillagerXp(int xp) {
        villagerXp = xp;
    }

    private boolean hasJob() {
        return !villagerData.profession().is(VillagerProfession.NONE) && !villagerData.profession().is(VillagerProfession.NITWIT);
    }

    /** A working villager offers its trades; the jobless and nitwits have none. */
    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            if (hasJob()) {
                // Every working profession gets these two fixed trades; the game draws each
                // profession's trades from its own tables and adds more as the villager levels up.
                offers.add(new MerchantOffer(new ItemStack(Items.WHEAT, 20), new ItemStack(Items.EMERALD)));
                offers.add(new MerchantOffer(new ItemStack(Items.EMERALD, 1), new ItemStack(Items.BREAD, 6)));
            }
        }
        return offers;
    }

    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
        if (player == null && offers != null) {
            offers.forEach(offer -> offer.setSpecialPriceDiff(0));
        }
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    public void openTradingScreen(Player player, Component title, int level) {
        // The level argument is ignored and no offer list is sent to the client; after opening the
        // menu, the game's merchant sends its offers, level and xp.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), title));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!hasJob()) {
            playSound(SoundEvents.VILLAGER_NO, 1.0F, 1.0F);
            return InteractionResult.SUCCESS;
        }
        if (getOffers().isEmpty() || isTrading()) {
            return InteractionResult.PASS;
        }
        setTradingPlayer(player);
        openTradingScreen(player, getDisplayName(), villagerData.level());
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.store("VillagerData", VillagerData.CODEC, villagerData);
        out.putInt("Xp", villagerXp);
        if (offers != null) {
            out.store("Offers", MerchantOffer.CODEC.listOf(), offers);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        in.read("VillagerData", VillagerData.CODEC).ifPresent(data -> villagerData = data);
        villagerXp = in.getIntOr("Xp", 0);
        offers = in.read("Offers", MerchantOffer.CODEC.listOf()).map(MerchantOffers::new).orElse(null);
    }
}
