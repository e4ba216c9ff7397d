/*
 * Handles a client request to switch a villager companion's screen between its trade view and its
 * inventory menu. The codec carries the entity id and a flag, and handle runs the work on the
 * server. It looks the entity up again and checks that it is a living villager within reach before
 * opening either screen. The trade view needs at least one offer, while the inventory needs the
 * companion tag and a matching owner UUID.
 */
package com.fendatec.network;

import com.fendatec.inventory.CompanionInventory;
import com.fendatec.inventory.CompanionMenu;
import com.fendatec.util.CompanionTagAccess;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SwitchTabPayload(int entityId, boolean toTradeScreen) implements CustomPacketPayload {
    public static final Type<SwitchTabPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fendatec", "switch_tab"));

    /**
     * Field order is fixed on the wire: entityId is written as an int first, then toTradeScreen as
     * a boolean, and the constructor receives them in that order.
     */
    public static final StreamCodec<ByteBuf, SwitchTabPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, SwitchTabPayload::entityId,
            ByteBufCodecs.BOOL, SwitchTabPayload::toTradeScreen,
            SwitchTabPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SwitchTabPayload payload, IPayloadContext context) {
        // enqueueWork defers the body to the main game thread, where entity lookups and menu
        // opening take place.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player))
                return;

            // The id comes from the client, so the type, liveness and reach checks below guard
            // against stale or unrelated ids.
            Entity entity = player.level().getEntity(payload.entityId);
            if (!(entity instanceof Villager companion))
                return;

            // 3.0 is the extra reach allowance passed to canInteractWithEntity.
            if (!companion.isAlive() || !player.canInteractWithEntity(companion, 3.0))
                return;

            // If the inventory is requested but the companion is untagged or has another owner,
            // nothing opens and no message is sent.
            if (payload.toTradeScreen) {
                if (companion.getOffers().isEmpty()) {
                    player.sendSystemMessage(Component.literal("This companion has no trades!")
                            .withStyle(ChatFormatting.RED));
                    return;
                }
                // Set trading player then open the villager trading screen directly
                companion.setTradingPlayer(player);
                // The last argument passes the villager's level from its VillagerData.
                companion.openTradingScreen(
                        player,
                        companion.getDisplayName(),
                        companion.getVillagerData().level());
            } else if (companion.getPersistentData().getBooleanOr("IsCompanion", false)
                    && player.getUUID().equals(CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID"))) {
                // Switch to the inventory tab - open the companion's inventory menu
                // Only the owner's companion opens, and the combat toggle the screen shows is sent
                // first, as ModEvents.onInteractWithCompanion does.
                PacketDistributor.sendToPlayer(player,
                        new CombatTogglePayload(companion.getId(), companion.getPersistentData().getBooleanOr("IsAttacking", false) ? 1 : 0));
                // The trailing writer adds the companion's entity id to the extra data sent with
                // the menu open.
                player.openMenu(new SimpleMenuProvider(
                        (windowId, playerInv, p) -> new CompanionMenu(windowId, playerInv,
                                new CompanionInventory(companion)),
                        Component.literal(companion.getName().getString() + " Inventory")),
                        buf -> buf.writeVarInt(companion.getId()));
            }
        });
    }
}
