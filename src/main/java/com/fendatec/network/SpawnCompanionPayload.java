/*
 * Serves the client's summon and unsummon requests on the server. Summoning first removes this
 * player's ghost villagers and ghost name-tag stands within 256 blocks. It is then refused while
 * the Overworld respawn queue holds an entry for this owner or a live companion of theirs is in
 * range; otherwise it raises the player's "CompanionVersion" and spawns a villager, either
 * restored from the "CloudCompanionData" snapshot or newly made, saving a fresh snapshot in the
 * latter case. Unsummoning stops four companion sounds on the client, snapshots each live
 * non-ghost companion into that key, and removes companions, ghosts and name tags. Other action
 * values do nothing.
 */
package com.fendatec.network;

import com.fendatec.data.CompanionData;
import com.fendatec.events.ModEvents;
import com.fendatec.util.CompanionNameGenerator;
import com.fendatec.util.CompanionNbt;
import com.fendatec.util.CompanionTagAccess;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpawnCompanionPayload(int action) implements CustomPacketPayload {
    public static final Type<SpawnCompanionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fendatec", "spawn_companion"));

    // Action: 0 = Spawn, 1 = Unsummon

    public static final StreamCodec<ByteBuf, SpawnCompanionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, SpawnCompanionPayload::action,
            SpawnCompanionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * A ghost name tag of this player's ghost, or of a ghost that is gone. Other players' ghosts
     * keep their labels.
     */
    private static boolean isOwnOrOrphanedGhostNameTag(ServerLevel level, ServerPlayer player, ArmorStand stand) {
        Entity ghost = level.getEntity(CompanionTagAccess.getUuid(stand.getPersistentData(), "GhostUUID"));
        // A stand lacking the IsCompanionGhostNameTag flag is never removed, whatever its lookup
        // finds. A ghost not found in this level counts as gone, so a tag whose ghost is in
        // another dimension is removed too.
        return stand.getPersistentData().getBooleanOr("IsCompanionGhostNameTag", false) && (ghost == null || !ghost.isAlive()
                || player.getUUID().equals(CompanionTagAccess.getUuid(ghost.getPersistentData(), "OwnerUUID")));
    }

    public static void handle(SpawnCompanionPayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player sender = context.player();
            // A non-server player, i.e. a client-side call, does nothing.
            if (sender instanceof ServerPlayer player) {
                ServerLevel level = player.level();
                CompoundTag playerData = player.getPersistentData();
                
                if (data.action() == 0) {
                    // Cleared before any check, so even a refused summon leaves the player no
                    // longer marked as unsummoned.
                    playerData.putBoolean("CompanionUnsummoned", false);

                    // Cleanup ghosts on any spawn attempt
                    for (Villager v : level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(256))) {
                        if (v.getTags().contains("is_companion_ghost") &&
                                player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID"))) {
                            v.discard();
                        }
                    }
                    for (ArmorStand stand : level.getEntitiesOfClass(ArmorStand.class, player.getBoundingBox().inflate(256))) {
                        if (isOwnOrOrphanedGhostNameTag(level, player, stand)) {
                            stand.discard();
                        }
                    }

                    // Check if companion is dead in respawn queue
                    boolean isDead = false;
                    // Any exception while reading the queue or building the hologram is swallowed.
                    // If it comes before a matching entry is found, isDead stays false and the
                    // summon goes ahead.
                    try {
                        CompanionData compData = CompanionData.get(level);
                        for (CompoundTag entry : compData.respawnQueue.values()) {
                            // Matched on the OwnerUUID inside each queued tag, not on the map key.
                            if (player.getUUID().equals(CompanionTagAccess.getUuid(entry, "OwnerUUID"))) {
                                // Set for any matching entry, even one whose respawn time has
                                // already passed, so the summon is refused until the entry leaves
                                // the queue.
                                isDead = true;
                                // A missing RespawnTime reads as 0, which is never ahead of the
                                // game time, so such an entry still blocks the summon but shows no
                                // message or hologram.
                                long respawnTime = entry.getLongOr("RespawnTime", 0L);
                                if (level.getGameTime() < respawnTime) {
                                    player.sendSystemMessage(
                                            Component.literal("\u2620 Companion is currently dead! Please wait for respawn.").withStyle(ChatFormatting.RED));

                                    // The hologram appears unless the player has set
                                    // DisableCompanionGhost.
                                    if (!player.getPersistentData().getBooleanOr("DisableCompanionGhost", false)) {
                                        // A temporary villager, not added to the level here, that
                                        // carries the dead companion's saved appearance for the
                                        // hologram.
                                        Villager dummy = new Villager(EntityType.VILLAGER, level);
                                        if (entry.contains("VillagerData")) {
                                            try {
                                                CompanionNbt.loadEntity(
                                                        dummy,
                                                        entry.getCompoundOrEmpty("VillagerData")
                                                );
                                            } catch (Exception e) {}
                                        }
                                        // Written after loading, so this player is the owner
                                        // whatever the saved data held.
                                        CompanionTagAccess.putUuid(dummy.getPersistentData(), "OwnerUUID", player.getUUID());
                                        ModEvents.spawnGhostHologram(level, player.position(), dummy, respawnTime);
                                    }
                                }
                                // Only the first entry for this owner is considered.
                                break;
                            }
                        }
                    } catch (Exception e) {}

                    if (isDead) return; // Block spawn if actually dead

                    // Check if already has a living companion in the world
                    if (playerData.getBooleanOr("HasCompanion", false)) {
                        boolean foundAlive = false;
                        for (Villager v : level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(256.0))) {
                            if (v.isAlive() && v.getPersistentData().getBooleanOr("IsCompanion", false) &&
                                    player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID")) &&
                                    !v.getTags().contains("is_companion_ghost")) {
                                foundAlive = true;
                                break;
                            }
                        }
                        if (foundAlive) {
                            player.sendSystemMessage(
                                    Component.literal("\u00a7eYour companion is already exploring the world! Use 'Locate Companion' in Settings to find them.")
                            );
                            return; // Block spawn if valid companion is already in world
                        }
                    }

                    // Increment Version
                    int newVersion = playerData.getIntOr("CompanionVersion", 0) + 1;
                    playerData.putInt("CompanionVersion", newVersion);

                    // Restore companion from cloud data if present, otherwise create new
                    if (playerData.contains("CloudCompanionData")) {
                        Villager oldCompanion = new Villager(EntityType.VILLAGER, level);
                        CompanionNbt.loadEntity(oldCompanion, playerData.getCompoundOrEmpty("CloudCompanionData"));
                        // Reset state for summon
                        if (oldCompanion.getHealth() <= 0.0F) oldCompanion.setHealth(oldCompanion.getMaxHealth());
                        oldCompanion.setUUID(UUID.randomUUID()); // 불러올 때는 새 UUID로 교체하여 중복 방지
                        oldCompanion.getPersistentData().putInt("CompanionVersion", newVersion);
                        // Placed one block over on both X and Z from the player, at the player's
                        // height.
                        oldCompanion.setPos(player.getX() + 1.0, player.getY(), player.getZ() + 1.0);
                        level.addFreshEntity(oldCompanion);
                        playerData.putBoolean("HasCompanion", true);
                    } else {
                        Villager villager = EntityType.VILLAGER.create(
                                level,
                                EntitySpawnReason.COMMAND
                        );
                        // If create returns null, nothing spawns and HasCompanion is left as it
                        // was.
                        if (villager != null) {
                            villager.snapTo(player.getX() + 1.0, player.getY(), player.getZ() + 1.0, 0.0F, 0.0F);

                            villager.setCustomName(
                                    Component.literal(CompanionNameGenerator.getRandomName()));
                            villager.setCustomNameVisible(true);
                            // Forces the plains villager type; the lookup throws if the registry
                            // has no plains entry.
                            Holder.Reference<VillagerType> plains = BuiltInRegistries.VILLAGER_TYPE
                                    .get(VillagerType.PLAINS.location())
                                    .orElseThrow(() -> new IllegalStateException("Missing built-in villager type: plains"));
                            villager.setVillagerData(villager.getVillagerData().withType(plains));
                            villager.getPersistentData().putBoolean("IsCompanion", true);
                            CompanionTagAccess.putUuid(villager.getPersistentData(), "OwnerUUID", player.getUUID());
                            villager.getPersistentData().putInt("CompanionVersion", newVersion);
                            
                            // Save initial spawn state as cloud data immediately
                            // The snapshot is taken before the villager enters the level, so a
                            // later summon can restore it even if it was never unsummoned.
                            CompoundTag cloudData = CompanionNbt.saveEntity(villager);
                            // This branch runs only when no snapshot exists, so it never
                            // overwrites one.
                            playerData.put("CloudCompanionData", cloudData);
                            
                            level.addFreshEntity(villager);
                            playerData.putBoolean("HasCompanion", true);
                        }
                    }
                } else if (data.action() == 1) { // Unsummon Action
                    // Set first, and kept even when no companion is found in range.
                    playerData.putBoolean("CompanionUnsummoned", true);

                    // Stop meme sounds on the client immediately on unsummon
                    player.connection.send(new ClientboundStopSoundPacket(
                            ResourceLocation.fromNamespaceAndPath("fendatec", "meme_hurt_player"), SoundSource.NEUTRAL));
                    player.connection.send(new ClientboundStopSoundPacket(
                            ResourceLocation.fromNamespaceAndPath("fendatec", "meme_hurt_monster"), SoundSource.NEUTRAL));
                    player.connection.send(new ClientboundStopSoundPacket(
                            ResourceLocation.fromNamespaceAndPath("fendatec", "meme_death"), SoundSource.NEUTRAL));
                    player.connection.send(new ClientboundStopSoundPacket(
                            ResourceLocation.fromNamespaceAndPath("fendatec", "meme_idle"), SoundSource.NEUTRAL));

                    // Despawn Logic
                    for (Villager v : level.getEntitiesOfClass(Villager.class,
                            player.getBoundingBox().inflate(256))) {
                        // Matches any villager flagged IsCompanion with this owner, ghost or not;
                        // ghosts are removed here without being saved.
                        if (v.getPersistentData().getBooleanOr("IsCompanion", false) &&
                                player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID"))) {
                                
                            // Only save living, non-ghost companions to cloud data
                            if (!v.getTags().contains("is_companion_ghost") && v.isAlive()) {
                                CompoundTag cloudData = CompanionNbt.saveEntity(v);
                                playerData.put("CloudCompanionData", cloudData); // Save state
                            }
                            
                            // 20 poof particles centred one block above the villager's feet.
                            level.sendParticles(ParticleTypes.POOF, v.getX(), v.getY() + 1,
                                    v.getZ(), 20, 0.5, 0.5, 0.5, 0.05);
                            v.discard();
                        }
                    }

                    // Cleanup Ghosts
                    for (Villager v : level.getEntitiesOfClass(Villager.class,
                            player.getBoundingBox().inflate(256))) {
                        if (v.getTags().contains("is_companion_ghost") &&
                                player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID"))) {
                            v.discard();
                        }
                    }

                    // Cleanup orphaned ghost name tags (ArmorStands)
                    for (ArmorStand stand : level
                            .getEntitiesOfClass(
                                    ArmorStand.class,
                                    player.getBoundingBox().inflate(256))) {
                        if (isOwnOrOrphanedGhostNameTag(level, player, stand)) {
                            stand.discard();
                        }
                    }
                }
            }
        });
    }
}
