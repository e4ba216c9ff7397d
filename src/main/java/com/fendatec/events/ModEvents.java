/*
 * Keeps a player's villager companion alive across deaths, logouts and dimension changes, and
 * shapes how it behaves, sounds and syncs to clients. The handlers share no fields. They
 * coordinate through persistent-data keys on the villager (IsCompanion, OwnerUUID, the timers) and
 * on the owner (HasCompanion, CompanionUnsummoned, CloudCompanionData, CompanionVersion), through
 * CompanionData.respawnQueue, and through companion_hud.json, which is reread from disk whenever a
 * setting is needed. A death or conversion queues an entity snapshot and spawns a ghost, and the
 * server tick rebuilds the villager beside the owner once its 1800-tick timer expires. Meanwhile a
 * 40-tick backup and a 60-tick presence check rebuild a missing companion, and the
 * CompanionVersion counter makes older copies discard themselves.
 */
package com.fendatec.events;

import com.fendatec.ai.CompanionCombatGoal;
import com.fendatec.ai.CompanionHoldItemGoal;
import com.fendatec.ai.CompanionPickupItemGoal;
import com.fendatec.ai.FollowOwnerGoal;
import com.fendatec.data.CompanionData;
import com.fendatec.inventory.CompanionInventory;
import com.fendatec.inventory.CompanionMenu;
import com.fendatec.network.CombatTogglePayload;
import com.fendatec.util.CompanionNbt;
import com.fendatec.util.CompanionTagAccess;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Schedule;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "fendatec")
public class ModEvents
{
    /**
     * HasCompanion works as a one-time gate: both config branches set it, so later logins skip
     * spawning. If EntityType.VILLAGER.create returns null the flag stays unset and the next login
     * tries again. The summon-button state is sent at the end whatever happened, so the client
     * hears it on every login, not only the first.
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event)
    {
        // Spawns a companion on first login unless auto-spawn is disabled in the config.
        if (event.getEntity() instanceof ServerPlayer player)
        {
            ServerLevel level = player.level();
            CompoundTag playerData = player.getPersistentData();

            if (!playerData.getBooleanOr("HasCompanion", false))
            {
                // autoSpawn starts true, so a missing config file, a missing key, or any read or
                // parse error caught below leaves auto-spawn on; only an explicit false in the
                // file turns it off.
                boolean autoSpawn = true;
                try 
                {
                    // The path is resolved under the loader's config directory and the file is
                    // read at the moment of the first login, so edits to it apply without a
                    // restart.
                    File configFile = FMLPaths.CONFIGDIR.get().resolve("companion_hud.json").toFile();
                    if (configFile.exists()) {
                        try (java.io.FileReader reader = new java.io.FileReader(configFile)) {
                            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                            if (json.has("autoSpawnCompanion")) {
                                autoSpawn = json.get("autoSpawnCompanion").getAsBoolean();
                            }
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }

                if (!autoSpawn) 
                {
                    // With auto-spawn off the player is recorded as owning a companion that is
                    // unsummoned. That makes uiShouldShowSummon true below and makes onPlayerTick
                    // skip rebuilding from a backup.
                    playerData.putBoolean("HasCompanion", true);
                    playerData.putBoolean("CompanionUnsummoned", true);
                }
                else
                {
                    // The villager enters the world only at addFreshEntity further down; every
                    // property is set before then, so it joins already carrying IsCompanion, which
                    // onEntityJoin checks before adding the companion goals.
                    Villager villager = EntityType.VILLAGER.create(level, EntitySpawnReason.COMMAND);
    
                    if (villager != null)
                    {
                        double targetX = player.getX();
                        double targetY = player.getY();
                        double targetZ = player.getZ();
    
                        // Look for a free two-block-high spot around the player.
                        boolean foundSafeSpot = false;
                        // Scans the 5×5 square around the player, skipping the centre, with x from
                        // -2 to 2 in the outer loop and z in the inner loop. It takes the first
                        // column whose block at foot level and the block above it both have an
                        // empty collision shape. Example: if offset (-2,-2) is a wall and (-2,-1)
                        // is air over air, the villager goes to the player's X-2, Z-1. Y always
                        // stays the player's Y, and if every spot is blocked the villager spawns
                        // on the player.
                        for (int x = -2; x <= 2; x++)
                        {
                            for (int z = -2; z <= 2; z++)
                            {
                                if (x == 0 && z == 0) continue;
                                
                                // BlockPos.containing floors the double coordinates to find the
                                // block to test, while the target keeps the player's fractional
                                // position plus the whole-block offset.
                                net.minecraft.core.BlockPos checkPos = net.minecraft.core.BlockPos.containing(player.getX() + x, player.getY(), player.getZ() + z);
                                net.minecraft.world.phys.shapes.VoxelShape shape1 = level.getBlockState(checkPos).getCollisionShape(level, checkPos);
                                net.minecraft.world.phys.shapes.VoxelShape shape2 = level.getBlockState(checkPos.above()).getCollisionShape(level, checkPos.above());
                                
                                if (shape1.isEmpty() && shape2.isEmpty())
                                {
                                    targetX = player.getX() + x;
                                    targetZ = player.getZ() + z;
                                    foundSafeSpot = true;
                                    break;
                                }
                            }
                            // The inner break only leaves the z loop; this second check also stops
                            // the x loop, so the first free spot found wins.
                            if (foundSafeSpot) break;
                        }
                        
                        // snapTo also sets yaw and pitch to 0, so a newly spawned companion always
                        // starts facing the same way.
                        villager.snapTo(targetX, targetY, targetZ, 0, 0);
                        
                        String randomName = com.fendatec.util.CompanionNameGenerator.getRandomName();
                        // The generated name is made permanently visible above the villager, and
                        // later messages and the ghost's soul tag read it back through getName.
                        villager.setCustomName(Component.literal(randomName));
                        villager.setCustomNameVisible(true);
    
                        // One Random drives every choice that follows: a coin flip between a
                        // random villager type and plains, then the profession roll.
                        Random rand = new Random();
                        boolean randomizeType = rand.nextBoolean();
    
                        if (randomizeType)
                        {
                            // Each registered type is looked up again by its own key to turn it
                            // into a Holder.Reference, which withType needs. The list therefore
                            // holds one reference per registered type, and the random index gives
                            // each the same odds.
                            java.util.List<net.minecraft.core.Holder.Reference<net.minecraft.world.entity.npc.VillagerType>> validTypes = new java.util.ArrayList<>();
                            for (net.minecraft.world.entity.npc.VillagerType type : BuiltInRegistries.VILLAGER_TYPE)
                            {
                                net.minecraft.resources.ResourceLocation typeId = BuiltInRegistries.VILLAGER_TYPE.getKey(type);
                                BuiltInRegistries.VILLAGER_TYPE.get(typeId).ifPresent(validTypes::add);
                            }
                            
                            if (!validTypes.isEmpty())
                            {
                                net.minecraft.core.Holder.Reference<net.minecraft.world.entity.npc.VillagerType> randomType = validTypes.get(rand.nextInt(validTypes.size()));
                                villager.setVillagerData(villager.getVillagerData().withType(randomType));
                            }
                        }
                        else
                        {
                            // orElseThrow aborts the rest of the login handling with an
                            // IllegalStateException if plains is not in the registry.
                            net.minecraft.core.Holder.Reference<net.minecraft.world.entity.npc.VillagerType> plains = BuiltInRegistries.VILLAGER_TYPE.get(net.minecraft.world.entity.npc.VillagerType.PLAINS.location()).orElseThrow(() -> new IllegalStateException("Missing built-in villager type: plains"));
                            villager.setVillagerData(villager.getVillagerData().withType(plains));
                        }
    
                        // gachaRoll is uniform in [0, 1). Below 0.05 (5%) the villager becomes a
                        // nitwit; from 0.05 up to 0.60 (55%) it gets a random real job; from 0.60
                        // up (40%) it keeps the profession the freshly created villager came with.
                        // Example: a roll of 0.30 falls in the middle band and picks a job from
                        // the list built below.
                        float gachaRoll = rand.nextFloat();
                        if (gachaRoll < 0.05f)
                        {
                            net.minecraft.core.Holder.Reference<net.minecraft.world.entity.npc.VillagerProfession> nitwit = BuiltInRegistries.VILLAGER_PROFESSION.get(net.minecraft.world.entity.npc.VillagerProfession.NITWIT.location()).orElseThrow(() -> new IllegalStateException("Missing built-in villager profession: nitwit"));
                            villager.setVillagerData(villager.getVillagerData().withProfession(nitwit));
                        }
                        else if (gachaRoll < 0.60f)
                        {
                            java.util.List<net.minecraft.core.Holder.Reference<net.minecraft.world.entity.npc.VillagerProfession>> validProfessions = new java.util.ArrayList<>();
                            for (net.minecraft.world.entity.npc.VillagerProfession profession : BuiltInRegistries.VILLAGER_PROFESSION)
                            {
                                net.minecraft.resources.ResourceLocation professionId = BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession);
                                // Leaving out none and nitwit keeps the middle band apart from the
                                // other two outcomes, and every other registered profession has
                                // equal odds.
                                if (!professionId.equals(net.minecraft.world.entity.npc.VillagerProfession.NONE.location()) && !professionId.equals(net.minecraft.world.entity.npc.VillagerProfession.NITWIT.location()))
                                {
                                    BuiltInRegistries.VILLAGER_PROFESSION.get(professionId).ifPresent(validProfessions::add);
                                }
                            }
    
                            if (!validProfessions.isEmpty())
                            {
                                net.minecraft.core.Holder.Reference<net.minecraft.world.entity.npc.VillagerProfession> randomProf = validProfessions.get(rand.nextInt(validProfessions.size()));
                                villager.setVillagerData(villager.getVillagerData().withProfession(randomProf));
                                villager.setVillagerXp(1); 
                            }
                        }
    
                        // These two keys are how the companion handlers in this class recognise a
                        // companion and its owner; a villager without IsCompanion is skipped by
                        // all of them.
                        villager.getPersistentData().putBoolean("IsCompanion", true);
                        CompanionTagAccess.putUuid(villager.getPersistentData(), "OwnerUUID", player.getUUID());
    
                        level.addFreshEntity(villager);
                        
                        // HasCompanion is set only inside the null check, after the villager has
                        // been added, so a failed create leaves the player eligible again next
                        // login.
                        playerData.putBoolean("HasCompanion", true);
                        playerData.putBoolean("CompanionUnsummoned", false);
                    }
                }
            }

            // Tell the client whether the summon option should be shown.
            boolean uiShouldShowSummon = !playerData.getBooleanOr("HasCompanion", false) || playerData.getBooleanOr("CompanionUnsummoned", false);
            // uiShouldShowSummon is true when the player has no companion yet or has one marked
            // unsummoned, and false when a companion is out.
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new com.fendatec.network.SyncCompanionStatePayload(uiShouldShowSummon));
        }
    }

    /**
     * Companion deaths are caught at the drops stage. Cancelling the event stops the dying
     * companion's drops from landing in the world, while CompanionNbt.saveEntity records the
     * entity for the later rebuild. A ghost is spawned, the snapshot is queued, and an online
     * owner gets a red chat line.
     */
    @SubscribeEvent
    public static void onVillagerDeath(LivingDropsEvent event)
    {
        // Queues a dead companion for respawn, spawns its ghost and notifies the owner.
        if (event.getEntity() instanceof Villager villager)
        {
            if (villager.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                event.setCanceled(true);
                
                ServerLevel level = (ServerLevel) villager.level();
                CompanionData data = CompanionData.get(level);
                
                CompoundTag savedInfo = new CompoundTag();
                CompanionTagAccess.putUuid(savedInfo, "OwnerUUID", CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID"));
                // 1800 ticks is 90 seconds at the normal 20 ticks per second. The start is the
                // dying villager's level game time, while onServerTick compares against the
                // overworld's game time.
                long respawnTime = level.getGameTime() + 1800L;
                savedInfo.putLong("RespawnTime", respawnTime);
                
                // The ghost's despawn tick is the respawn tick, so the ghost vanishes when the
                // respawn falls due.
                spawnGhostHologram(level, villager.position(), villager, respawnTime);
                
                // The snapshot is taken while the villager is in its dying state; onServerTick
                // overwrites Health, DeathTime, HurtTime and FallDistance and drops Brain before
                // loading it.
                CompoundTag villagerData = CompanionNbt.saveEntity(villager);
                savedInfo.put("VillagerData", villagerData);
                
                // The key is a random UUID rather than the owner's, so entries never overwrite
                // each other. onServerTick walks every entry, and /companion time reports the
                // first one it meets for the caller.
                data.respawnQueue.put(UUID.randomUUID(), savedInfo);
                data.setDirty();
                
                UUID ownerUUID = CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID");
                // The queue entry is made whether or not the owner is online; only the chat
                // message needs the owner to be connected.
                if (ownerUUID != null)
                {
                    ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerUUID);
                    if (owner != null)
                    {
                        
                        Component deathMessage;
                        // SecretDeathMessage is stored by onCompanionIncomingDamage before a
                        // player's hit is replayed as generic damage. When that replay kills, the
                        // owner reads who really landed the blow instead of a generic death line.
                        if (villager.getPersistentData().contains("SecretDeathMessage"))
                        {
                            String secretMsg = villager.getPersistentData().getStringOr("SecretDeathMessage", "");
                            deathMessage = Component.literal("☠ " + secretMsg);
                        }
                        else
                        {
                            deathMessage = Component.literal("☠ ").append(event.getSource().getLocalizedDeathMessage(villager));
                        }
                        
                        // deathMessage is typed as Component, so it is copied into a
                        // MutableComponent before the red style can be applied.
                        owner.sendSystemMessage(deathMessage.copy().withStyle(ChatFormatting.RED));
                    }
                }
            }
        }
    }

    /**
     * The conversion is not cancelled here. The villager is snapshotted, queued and ghosted
     * exactly as in onVillagerDeath, then stripped of its companion keys and name before the
     * conversion carries on.
     */
    @SubscribeEvent
    public static void onCompanionInfected(net.neoforged.neoforge.event.entity.living.LivingConversionEvent.Pre event)
    {
        // Treats conversion of a companion like a death and detaches the converted mob from the owner.
        if (event.getEntity() instanceof Villager companion)
        {
            if (!companion.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                return;
            }
            
            ServerLevel level = (ServerLevel) companion.level();
            CompanionData data = CompanionData.get(level);
            
            CompoundTag savedInfo = new CompoundTag();
            CompanionTagAccess.putUuid(savedInfo, "OwnerUUID", CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID"));
            long respawnTime = level.getGameTime() + 1800L;
            savedInfo.putLong("RespawnTime", respawnTime);
            
            spawnGhostHologram(level, companion.position(), companion, respawnTime);
            
            CompoundTag villagerData = CompanionNbt.saveEntity(companion);
            savedInfo.put("VillagerData", villagerData);
            
            data.respawnQueue.put(UUID.randomUUID(), savedInfo);
            data.setDirty();
            
            
            // Only a zombie villager or a witch outcome gets its own wording; any other outcome
            // type keeps "was transformed".
            EntityType<?> outcome = event.getOutcome();
            String reason = "was transformed";
            if (outcome == EntityType.ZOMBIE_VILLAGER)
            {
                reason = "was infected by a zombie";
            }
            else if (outcome == EntityType.WITCH)
            {
                reason = "was struck by lightning and turned into a witch";
            }
            
            
            UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
            if (ownerUUID != null)
            {
                ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerUUID);
                if (owner != null)
                {
                    // The "90 seconds" text is fixed and matches the 1800-tick delay only at 20
                    // ticks per second.
                    owner.sendSystemMessage(Component.literal("☠ " + companion.getName().getString() + " " + reason + "! Respawning in 90 seconds...").withStyle(ChatFormatting.RED));
                }
            }
            
            
            // Without IsCompanion and OwnerUUID the companion handlers here stop treating this
            // entity as the owner's companion, so only the queued snapshot brings it back.
            CompoundTag persistentData = companion.getPersistentData();
            persistentData.remove("IsCompanion");
            persistentData.remove("OwnerUUID");
            persistentData.remove("CompanionBaggage");
            persistentData.remove("CloudCompanionData");
            companion.setCustomName(null);
            companion.setCustomNameVisible(false);
        }
    }

    /**
     * Runs after each server tick and walks the whole queue. A due entry whose owner is offline
     * stays untouched and is checked again every tick until the owner logs in. For an online owner
     * there are three outcomes: if unsummoned, the snapshot moves to CloudCompanionData; if alive
     * and above the world's minimum Y, the companion is rebuilt beside them; otherwise the entry
     * waits 40 more ticks.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event)
    {
        // Respawns queued companions next to their owners once their timer has run out.
        ServerLevel overworld = event.getServer().overworld();
        // Both the saved data and the game time come from the overworld, whichever dimension the
        // owner is in.
        CompanionData data = CompanionData.get(overworld);
        long currentTime = overworld.getGameTime();

        // An explicit iterator is used so that handled entries can be removed with
        // iterator.remove() while the map is being walked.
        java.util.Iterator<java.util.Map.Entry<UUID, CompoundTag>> iterator = data.respawnQueue.entrySet().iterator();
        while (iterator.hasNext())
        {
            java.util.Map.Entry<UUID, CompoundTag> entry = iterator.next();
            CompoundTag info = entry.getValue();

            // An entry without RespawnTime reads as 0 and is due at once.
            if (currentTime >= info.getLongOr("RespawnTime", 0L))
            {
                UUID ownerUUID = CompanionTagAccess.getUuid(info, "OwnerUUID");
                ServerPlayer player = overworld.getServer().getPlayerList().getPlayer(ownerUUID);

                if (player != null)
                {
                    // An unsummoned companion is not brought back: its snapshot becomes the
                    // owner's backup, which the next Summon restores.
                    if (player.getPersistentData().getBooleanOr("CompanionUnsummoned", false))
                    {
                        player.getPersistentData().put("CloudCompanionData", info.getCompoundOrEmpty("VillagerData"));
                        iterator.remove();
                        data.setDirty();
                        continue;
                    }
                    // A dead owner, or one below the world's minimum Y, goes to the else branch,
                    // so a companion is never rebuilt beside a dead player or in the void.
                    if (player.isAlive() && !(player.getY() < player.level().getMinY()))
                    {
                        ServerLevel currentLevel = player.level();
                        // The companion is rebuilt in the owner's current level, not in the level
                        // where it died.
                        Villager newVillager = EntityType.VILLAGER.create(currentLevel, EntitySpawnReason.COMMAND);

                        // If create returns null, the entry stays in the queue and is retried on
                        // the next tick.
                        if (newVillager != null)
                        {
                            if (info.contains("VillagerData"))
                            {
                                // An entry without a snapshot yields the villager just as create
                                // made it; nothing in this branch sets IsCompanion on it.
                                CompoundTag villagerData = info.getCompoundOrEmpty("VillagerData");
                                // Reset health and death state in the saved data.
                                villagerData.putFloat("Health", 20.0f);
                                villagerData.putShort("DeathTime", (short)0);
                                villagerData.putShort("HurtTime", (short)0);
                                villagerData.putFloat("FallDistance", 0.0f);
                                
                                // Drop the saved brain so a fresh one is built.
                                villagerData.remove("Brain");
                                
                                // loadEntity runs before the resets below, so setHealth,
                                // clearFire, removeAllEffects and the key removals override
                                // whatever the snapshot brought back.
                                CompanionNbt.loadEntity(newVillager, villagerData);
                            }
                            
                            // Clear leftover combat state.
                            newVillager.setHealth(newVillager.getMaxHealth());
                            // Fire and effects are cleared on the rebuilt villager, so nothing it
                            // was burning with or affected by at death carries over.
                            newVillager.clearFire();
                            newVillager.removeAllEffects();
                            newVillager.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
                            // These keys drive the death message, the player-hit price penalty and
                            // the anger countdown; removing them stops a rebuilt companion from
                            // resuming them.
                            newVillager.getPersistentData().remove("SecretDeathMessage");
                            newVillager.getPersistentData().remove("JustHitByPlayer");
                            newVillager.getPersistentData().remove("AngryTimer");
                            
                            // Assign a fresh UUID.
                            newVillager.setUUID(UUID.randomUUID());
                            
                            // The same spot search as in onPlayerJoin: the first free two-block
                            // column in the 5×5 square at the owner's Y, falling back to the
                            // owner's own position.
                            double targetX = player.getX();
                            double targetY = player.getY();
                            double targetZ = player.getZ();
    
                            boolean foundSafeSpot = false;
                            for (int x = -2; x <= 2; x++)
                            {
                                for (int z = -2; z <= 2; z++)
                                {
                                    if (x == 0 && z == 0) continue;
                                    
                                    net.minecraft.core.BlockPos checkPos = net.minecraft.core.BlockPos.containing(player.getX() + x, player.getY(), player.getZ() + z);
                                    
                                    if (currentLevel.getBlockState(checkPos).getCollisionShape(currentLevel, checkPos).isEmpty() && 
                                        currentLevel.getBlockState(checkPos.above()).getCollisionShape(currentLevel, checkPos.above()).isEmpty())
                                    {
                                        targetX = player.getX() + x;
                                        targetZ = player.getZ() + z;
                                        foundSafeSpot = true;
                                        break;
                                    }
                                }
                                if (foundSafeSpot) break;
                            }
                            
                            // snapTo sets the position and zero yaw and pitch before the villager
                            // is added.
                            newVillager.snapTo(targetX, targetY, targetZ, 0, 0);
                            currentLevel.addFreshEntity(newVillager);
                            
                            // The entry is removed only here, after addFreshEntity, so any path
                            // that does not spawn a villager keeps it queued.
                            iterator.remove();
                            data.setDirty();
                        }
                    }
                    else
                    {
                        // The entry's time is pushed 40 ticks (2 seconds) past now, so the owner
                        // is checked again every 2 seconds until they are alive and above the
                        // minimum Y.
                        info.putLong("RespawnTime", currentTime + 40L);
                    }
                }
            }
        }
    }

    /**
     * The villager's own tickCount limits the backup to every 40 ticks. Each backup overwrites the
     * owner's CloudCompanionData with a full CompanionNbt snapshot, which onPlayerTick rebuilds
     * from. Nothing is saved while the owner is offline, so the backup keeps the last state saved
     * before they left.
     */
    @SubscribeEvent
    public static void onCompanionCloudSyncTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event)
    {
        // Every 40 ticks, backs up the companion into its owner's persistent data.
        if (!event.getEntity().level().isClientSide() && event.getEntity() instanceof Villager villager)
        {
            if (villager.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                if (villager.tickCount % 40 == 0)
                {
                    UUID ownerUUID = CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID");
                    
                    
                    if (ownerUUID != null)
                    {
                        ServerPlayer player = villager.getServer().getPlayerList().getPlayer(ownerUUID);
                        if (player != null)
                        {
                            CompoundTag cloudData = CompanionNbt.saveEntity(villager);
                            
                            player.getPersistentData().put("CloudCompanionData", cloudData);
                            
                            // Stamping the owner's current version onto the living companion keeps
                            // the two equal, and onCompanionCheckGhost discards only strictly
                            // lower versions, so this copy is left alone.
                            int currentVersion = player.getPersistentData().getIntOr("CompanionVersion", 0);
                            villager.getPersistentData().putInt("CompanionVersion", currentVersion);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only death clones are handled. The companion settings are copied when present.
     * CompanionVersion is always written, as 0 when absent.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event)
    {
        // Carries the companion data over to the respawned player.
        if (event.isWasDeath())
        {
            // Each key below is read from the original player's persistent data and written into
            // the respawned player's.
            CompoundTag oldData = event.getOriginal().getPersistentData();
            CompoundTag newData = event.getEntity().getPersistentData();
            
            if (oldData.getBooleanOr("HasCompanion", false))
            {
                // HasCompanion is written only when true, so a player who never had a companion
                // still has no key.
                newData.putBoolean("HasCompanion", true);
            }
            if (oldData.contains("CloudCompanionData"))
            {
                newData.put("CloudCompanionData", oldData.getCompoundOrEmpty("CloudCompanionData"));
            }
            
            // Carrying the counter over keeps new rebuilds numbered above the copies already in
            // the world. If the new player started at 0, the next rebuild would be stamped 1, and
            // an older companion holding a higher number would pass the version check.
            newData.putInt("CompanionVersion", oldData.getIntOr("CompanionVersion", 0));
            for (String key : new String[] {"CompanionUnsummoned", "MemeSoundEnabled", "MemeCooldown", "CompanionLocateEnabled"})
            {
                if (oldData.contains(key))
                {
                    // copy() gives the respawned player a tag of its own for each setting rather
                    // than the original player's object.
                    newData.put(key, oldData.get(key).copy());
                }
            }
        }
    }

    /**
     * Every 60 ticks (3 seconds) of the player's tickCount, this checks an owner who has a backup,
     * is not unsummoned, is not in Stand Ground and has no queued respawn. It searches for the
     * companion and rebuilds one from CloudCompanionData if none is found nearby.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event)
    {
        // Every 60 ticks, restores the companion from its backup if it is missing nearby.
        if (event.getEntity() instanceof ServerPlayer player)
        {
            if (player.tickCount % 60 == 0)
            {
                CompoundTag data = player.getPersistentData();
                if (data.getBooleanOr("HasCompanion", false))
                {
                    if (data.contains("CloudCompanionData"))
                    {
                        // An unsummoned companion, or one left in Stand Ground, is never
                        // rebuilt from the backup.
                        if (data.getBooleanOr("CompanionUnsummoned", false)
                                || data.getCompoundOrEmpty("CloudCompanionData").getCompoundOrEmpty("NeoForgeData").getIntOr("CompanionState", 0) == 1)
                        {
                            return;
                        }
                        
                        // Skip while the companion is waiting in the respawn queue.
                        boolean isDead = false;
                        // Any exception while reading the queue is swallowed and leaves isDead
                        // false, so the presence search still runs.
                        try
                        {
                            CompanionData compData = CompanionData.get(player.level());
                            // Any queued entry for this owner counts, whether its timer has run
                            // out or not, so no copy is rebuilt while a respawn is pending.
                            for (CompoundTag info : compData.respawnQueue.values())
                            {
                                if (player.getUUID().equals(CompanionTagAccess.getUuid(info, "OwnerUUID")))
                                {
                                    isDead = true;
                                    break;
                                }
                            }
                        }
                        catch (Exception ignored) {}
                        
                        if (!isDead)
                        {
                            boolean found = false;
                            // inflate(64) grows the player's box by 64 blocks on every side, and
                            // only the player's current level is searched. A companion 80 blocks
                            // away, or in another dimension, counts as not found. The version then
                            // rises, say from 3 to 4, a new companion is built, and the far one,
                            // still at 3, is discarded by onCompanionCheckGhost on its next tick
                            // while the owner is online.
                            net.minecraft.world.phys.AABB area = player.getBoundingBox().inflate(64.0D);
                            for (Villager v : player.level().getEntitiesOfClass(Villager.class, area))
                            {
                                // Both IsCompanion and a matching OwnerUUID are required, so a
                                // ghost, which carries OwnerUUID but not IsCompanion, never counts
                                // as found.
                                if (v.getPersistentData().getBooleanOr("IsCompanion", false) && player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID")))
                                {
                                    found = true;
                                    break;
                                }
                            }
                            
                            if (!found)
                            {
                                // The counter is raised before the new villager is built, so the
                                // new copy and the owner share the new value.
                                int newVersion = data.getIntOr("CompanionVersion", 0) + 1;
                                data.putInt("CompanionVersion", newVersion);
                                
                                // The villager is built with the constructor and placed with
                                // setPos one block toward +X and one toward +Z from the owner,
                                // with no free-spot search.
                                Villager newCompanion = new Villager(EntityType.VILLAGER, player.level());
                                CompanionNbt.loadEntity(newCompanion, data.getCompoundOrEmpty("CloudCompanionData"));
                                // A fresh UUID keeps the new copy from clashing with the UUID
                                // stored in the backup, which an older copy elsewhere may still
                                // use.
                                newCompanion.setUUID(UUID.randomUUID());
                                newCompanion.getPersistentData().putInt("CompanionVersion", newVersion);
                                newCompanion.setPos(player.getX() + 1.0, player.getY(), player.getZ() + 1.0);
                                player.level().addFreshEntity(newCompanion);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs before every companion tick on the server. The three memories are erased on each tick,
     * so the brain never carries a hostile or an attacker from one tick to the next. For the
     * version rule, with the owner at 4, a villager at 3 is discarded and one at 4 or higher is
     * kept. While the owner is offline no comparison happens.
     */
    @SubscribeEvent
    public static void onCompanionCheckGhost(net.neoforged.neoforge.event.tick.EntityTickEvent.Pre event)
    {
        // Clears hostile memories every tick and removes outdated copies of the companion.
        if (!event.getEntity().level().isClientSide() && event.getEntity() instanceof Villager villager)
        {
            if (villager.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                villager.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.NEAREST_HOSTILE);
                villager.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.HURT_BY);
                villager.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.HURT_BY_ENTITY);
                
                // An older version than the owner's means a newer copy exists.
                UUID ownerUUID = CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID");
                if (ownerUUID != null)
                {
                    ServerPlayer player = villager.getServer().getPlayerList().getPlayer(ownerUUID);
                    if (player != null)
                    {
                        int villagerVersion = villager.getPersistentData().getIntOr("CompanionVersion", 0);
                        int playerVersion = player.getPersistentData().getIntOr("CompanionVersion", 0);
                        
                        if (villagerVersion < playerVersion)
                        {
                            villager.discard();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only positive damage to a companion on the server reaches the sound and redirect logic. A
     * Monster attacker just triggers its sound, and the hit proceeds unchanged. A player's hit is
     * cancelled and replayed as generic damage of the same amount. The generic source has no
     * attacking entity, so the replay re-enters this handler without matching either branch. Other
     * attackers pass through untouched.
     */
    @SubscribeEvent
    public static void onCompanionIncomingDamage(LivingIncomingDamageEvent event)
    {
        // Plays meme sounds on damage; player hits are re-applied as generic damage while keeping the real death message.
        if (event.getEntity() instanceof Villager companion)
        {
            if (!companion.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                return;
            }
            
            if (companion.level().isClientSide())
            {
                return;
            }

            
            net.minecraft.world.entity.Entity attacker = event.getSource().getEntity();
            float damage = event.getAmount();

            if (damage <= 0.0F)
            {
                return;
            }

            
            
            UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
            // getPlayerByUUID searches only this level's players, so an owner in another dimension
            // counts as absent: no meme sound and the default 10500 ms cooldown.
            Player owner = companion.level().getPlayerByUUID(ownerUUID);
            boolean isMemeEnabled = (owner != null && owner.getPersistentData().getBooleanOr("MemeSoundEnabled", false));

            // The cooldown uses wall-clock milliseconds and the LastMemeSoundTime it shares with
            // the idle sound. Example: with a 10500 cooldown and the last sound at 1000 ms, at
            // 11000 the gap of 10000 is not above it and nothing plays; at 11600 the gap of 10600
            // is, so the sound plays.
            long currentTime = System.currentTimeMillis();
            long lastSoundTime = companion.getPersistentData().getLongOr("LastMemeSoundTime", 0L);
            long currentCooldown = 10500L;
            if (owner != null && owner.getPersistentData().contains("MemeCooldown"))
            {
                // MemeCooldown is written by /companion meme cooldown in milliseconds, from 1000
                // to 60000.
                currentCooldown = owner.getPersistentData().getLongOr("MemeCooldown", 0L);
            }
            boolean canPlaySound = isMemeEnabled && (currentTime - lastSoundTime > currentCooldown);

            if (attacker instanceof net.minecraft.world.entity.monster.Monster)
            {
                if (canPlaySound)
                {
                    companion.level().playSound(null, companion.blockPosition(), com.fendatec.registry.CompanionSounds.MEME_HURT_MONSTER.get(), net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 1.0f);
                    companion.getPersistentData().putLong("LastMemeSoundTime", currentTime);
                }
            }
            else if (attacker instanceof Player hitPlayer)
            {
                

                
                // Cancelling stops the player-sourced damage; the same amount is applied again
                // below under the generic source.
                event.setCanceled(true);

                
                // onCompanionHurtPost reads and removes JustHitByPlayer to raise prices. It is set
                // before the replayed hurt so that the hurt's Post event already sees it.
                companion.getPersistentData().putBoolean("JustHitByPlayer", true);

                if (canPlaySound)
                {
                    companion.level().playSound(null, companion.blockPosition(), com.fendatec.registry.CompanionSounds.MEME_HURT_PLAYER.get(), net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 1.0f);
                    companion.getPersistentData().putLong("LastMemeSoundTime", currentTime);
                }

                
                // The message is built from the player's source before the replay, so
                // onVillagerDeath can show it if the generic hit kills.
                String realDeathMsg = event.getSource().getLocalizedDeathMessage(companion).getString();
                companion.getPersistentData().putString("SecretDeathMessage", realDeathMsg);

                
                companion.hurt(companion.damageSources().generic(), damage);

                
                // A surviving companion drops the stored message, so a later death from another
                // cause does not reuse it.
                if (companion.isAlive())
                {
                    companion.getPersistentData().remove("SecretDeathMessage");
                }

                
                
                
                double dx = hitPlayer.getX() - companion.getX();
                double dz = hitPlayer.getZ() - companion.getZ();
                // knockback pushes the entity opposite to the direction given, so passing the
                // player-minus-companion offset drives the companion away from the player, with
                // strength 0.4.
                companion.knockback(0.4D, dx, dz);

                
                // The tag lasts while AngryTimer runs: 50 ticks, or 2.5 seconds, counted down by
                // onCompanionActiveTick. Each new player hit resets the timer to 50.
                companion.addTag("anime_angry");
                
                companion.getPersistentData().putInt("AngryTimer", 50);
            }
        }
    }

    /**
     * Plays MEME_DEATH at the companion's position when it dies on the server and the owner, in
     * the same level, has meme sounds on. No cooldown is checked and LastMemeSoundTime is not
     * updated.
     */
    @SubscribeEvent
    public static void onCompanionDeathSound(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event)
    {
        if (event.getEntity() instanceof Villager companion)
        {
            if (!companion.level().isClientSide() && companion.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
                Player owner = companion.level().getPlayerByUUID(ownerUUID);
                if (owner != null && owner.getPersistentData().getBooleanOr("MemeSoundEnabled", false))
                {
                    companion.level().playSound(null, companion.blockPosition(), com.fendatec.registry.CompanionSounds.MEME_DEATH.get(), net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * On each tick of a living companion there is a 1 in 1500 chance, about once per 75 seconds at
     * 20 ticks per second, of trying the idle sound. It also needs 7500 ms since the last meme
     * sound, a timestamp shared with the hurt sounds, and an owner in the same level with
     * MemeSoundEnabled.
     */
    @SubscribeEvent
    public static void onCompanionIdleSound(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event)
    {
        if (event.getEntity() instanceof Villager companion)
        {
            if (!companion.level().isClientSide() && companion.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                if (companion.isAlive() && companion.getRandom().nextInt(1500) == 0)
                {
                    UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
                    Player owner = companion.level().getPlayerByUUID(ownerUUID);
                    if (owner != null && owner.getPersistentData().getBooleanOr("MemeSoundEnabled", false))
                    {
                        long currentTime = System.currentTimeMillis();
                        long lastSoundTime = companion.getPersistentData().getLongOr("LastMemeSoundTime", 0L);
                        if (currentTime - lastSoundTime > 7500L)
                        {
                            companion.level().playSound(null, companion.blockPosition(), com.fendatec.registry.CompanionSounds.MEME_IDLE.get(), net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 1.0f);
                            companion.getPersistentData().putLong("LastMemeSoundTime", currentTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * Post fires after damage has been applied, including the generic replay from
     * onCompanionIncomingDamage. Every hit wipes the companion's attack and movement memories,
     * sets it idle and starts a 30-tick stun, which onCompanionActiveTick counts down. A player
     * hit also raises prices, and any positive damage wears the armour slots.
     */
    @SubscribeEvent
    public static void onCompanionHurtPost(net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Post event)
    {
        // Resets the AI after damage, stuns briefly, raises prices after player hits and wears the armor.
        if (event.getEntity() instanceof Villager companion)
        {
            if (!companion.getPersistentData().getBooleanOr("IsCompanion", false)) return;

            // Clear aggro and movement targets.
            companion.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.HURT_BY);
            companion.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.HURT_BY_ENTITY);
            companion.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET);
            companion.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.LOOK_TARGET);
            companion.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.PATH);
            
            // Switching to IDLE drops whatever activity the brain was running when hit.
            companion.getBrain().setActiveActivityIfPossible(net.minecraft.world.entity.schedule.Activity.IDLE);
            
            companion.getNavigation().stop();
            
            // Clearing both last-hurt links leaves no record of who hit the companion or whom it
            // last hit.
            companion.setLastHurtByMob(null);
            companion.setLastHurtMob(null);

            // Pet stun: 30 ticks (1.5 seconds) of standing still.
            companion.getPersistentData().putInt("PetStunTimer", 30);

            // The flag is removed at once, so one player hit raises prices exactly once.
            if (companion.getPersistentData().getBooleanOr("JustHitByPlayer", false))
            {
                companion.getPersistentData().remove("JustHitByPlayer");
                
                if (companion.getOffers() != null)
                {
                    for (MerchantOffer offer : companion.getOffers())
                    {
                        // Each offer's special price difference rises by 5, making every trade
                        // dearer until onCompanionActiveTick takes it back.
                        offer.addToSpecialPriceDiff(5);
                    }
                    
                    
                    // CustomPenalty counts the total, so the decay in onCompanionActiveTick takes
                    // back no more than was added. Each hit adds 5 and restarts the 100-tick
                    // timer, so one hit fades after about 5 × 100 ticks, roughly 25 seconds.
                    int currentPenalty = companion.getPersistentData().getIntOr("CustomPenalty", 0);
                    companion.getPersistentData().putInt("CustomPenalty", currentPenalty + 5);
                    companion.getPersistentData().putInt("PenaltyTimer", 100);
                }
            }

            
            // getNewDamage is the amount left after the damage pipeline's reductions, so a fully
            // absorbed hit wears no armour.
            float damage = event.getNewDamage();
            if (damage > 0.0f)
            {
                // Example: 6 damage gives 1.5, cast to 1; 10 gives 2.5, cast to 2; 2 gives 0.5,
                // raised to 1.0, then 1. Every hit with positive damage costs each worn piece at
                // least 1 durability.
                int durabilityLoss = (int) Math.max(1.0f, damage / 4.0f);
                // A new CompanionInventory wraps the companion for this hit; setChanged below is
                // what commits the changes.
                CompanionInventory inventory = new CompanionInventory(companion);
                
                boolean armorDamaged = false;
                // Slots 15 to 18 are the armour slots, mapped to head, chest, legs and feet in
                // that order.
                for (int i = 15; i <= 18; i++)
                {
                    ItemStack armorStack = inventory.getItem(i);
                    if (!armorStack.isEmpty() && armorStack.isDamageableItem())
                    {
                        EquipmentSlot slot = i == 15 ? EquipmentSlot.HEAD : (i == 16 ? EquipmentSlot.CHEST : (i == 17 ? EquipmentSlot.LEGS : EquipmentSlot.FEET));
                        armorStack.hurtAndBreak(durabilityLoss, companion, slot);
                        // hurtAndBreak empties a stack whose durability runs out, which is stored
                        // as EMPTY. Otherwise the worn stack is written back to the slot.
                        if (armorStack.isEmpty())
                        {
                            inventory.setItem(i, ItemStack.EMPTY);
                        }
                        else
                        {
                            inventory.setItem(i, armorStack);
                        }
                        armorDamaged = true;
                    }
                }
                
                if (armorDamaged)
                {
                    // setChanged runs once after all four slots, and only when at least one piece
                    // was worn.
                    inventory.setChanged();
                }
            }
        }
    }

    /**
     * Runs after each companion tick on the server and drives the countdowns set elsewhere:
     * PetStunTimer and the price penalty from onCompanionHurtPost, AngryTimer from
     * onCompanionIncomingDamage. It also sends absorption every 10 ticks and updates the locator
     * glow every 20.
     */
    @SubscribeEvent
    public static void onCompanionActiveTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event)
    {
        // Per-tick timers: stun, price penalty and anger; plus absorption sync and the auto locator.
        if (!event.getEntity().level().isClientSide() && event.getEntity() instanceof Villager villager)
        {
            if (villager.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                // Pet stun countdown.
                int stunTimer = villager.getPersistentData().getIntOr("PetStunTimer", 0);
                // Starting from 30, this branch runs on 30 consecutive ticks and stops once the
                // stored value reaches 0.
                if (stunTimer > 0)
                {
                    villager.getPersistentData().putInt("PetStunTimer", stunTimer - 1);
                    villager.getNavigation().stop(); // Repeat commands until hit recovery is complete.
                    villager.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET);
                }

                // Gradually remove the price penalty.
                if (villager.getPersistentData().contains("CustomPenalty"))
                {
                    int penalty = villager.getPersistentData().getIntOr("CustomPenalty", 0);
                    if (penalty > 0 && villager.getOffers() != null)
                    {
                        // PenaltyTimer drops by one each tick. On the tick it reads 0, one point
                        // is taken off and the timer restarts at 100, so each point lasts 101
                        // ticks. Example: one hit's 5 points clear after about 505 ticks; a second
                        // hit in between adds 5 more and restarts the timer.
                        int timer = villager.getPersistentData().getIntOr("PenaltyTimer", 0);
                        if (timer > 0)
                        {
                            villager.getPersistentData().putInt("PenaltyTimer", timer - 1);
                        }
                        else
                        {
                            // Takes one point off CustomPenalty, and off each offer that still carries
                            // some of it (the game resets special prices when trading stops).
                            villager.getPersistentData().putInt("CustomPenalty", penalty - 1);
                            villager.getPersistentData().putInt("PenaltyTimer", 100); // Reduce by 1 every 5 seconds.
                            
                            for (MerchantOffer offer : villager.getOffers())
                            {
                                if (offer.getSpecialPriceDiff() > 0) offer.addToSpecialPriceDiff(-1);
                            }
                        }
                    }
                }

                // Anger countdown.
                int angryTimer = villager.getPersistentData().getIntOr("AngryTimer", 0);
                if (angryTimer > 0)
                {
                    villager.getPersistentData().putInt("AngryTimer", angryTimer - 1);
                    // Example: 50 is stored as 49, 48 and so on; on the tick it is stored as 0 the
                    // anime_angry tag comes off, 50 ticks after the hit.
                    if (angryTimer - 1 == 0)
                    {
                        villager.removeTag("anime_angry");
                    }
                }

                // Syncs absorption hearts every 10 ticks.
                if (villager.tickCount % 10 == 0)
                {
                    // sendToAllPlayers reaches every connected player, in any dimension and at any
                    // distance; onPlayerStartTracking covers players who begin tracking later.
                    net.neoforged.neoforge.network.PacketDistributor.sendToAllPlayers(new com.fendatec.network.EffectSyncPayload(villager.getId(), villager.getAbsorptionAmount()));
                }

                // Auto Locator: Tracks Companion glow.
                if (villager.tickCount % 20 == 0)
                {
                    // The locator runs once per second per companion, and only while the owner is
                    // online on this server.
                    UUID ownerId = CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID");
                    if (ownerId != null && villager.level() instanceof ServerLevel serverLevel)
                    {
                        ServerPlayer owner = serverLevel.getServer().getPlayerList().getPlayer(ownerId);
                        if (owner != null)
                        {
                            boolean isLocateEnabled = false;
                            try
                            {
                                // The config file is read from disk on every locator pass, so
                                // changing locateCompanion takes effect within a second for
                                // players with no stored choice.
                                File configFile = FMLPaths.CONFIGDIR.get().resolve("companion_hud.json").toFile();
                                if (configFile.exists()) {
                                    try (java.io.FileReader reader = new java.io.FileReader(configFile)) {
                                        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                                        if (json.has("locateCompanion")) {
                                            isLocateEnabled = json.get("locateCompanion").getAsBoolean();
                                        }
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // The owner's CompanionLocateEnabled, stored by the locate command,
                            // decides; without it the config value does. A missing file or key
                            // reads as off.
                            isLocateEnabled = owner.getPersistentData().getBooleanOr("CompanionLocateEnabled", isLocateEnabled);
                            if (isLocateEnabled)
                            {
                                // distanceToSqr compares squared distances: 256 is 16 blocks, so
                                // the companion glows beyond 16 blocks and stops glowing within
                                // 16.
                                if (villager.distanceToSqr(owner) > 256.0D)
                                {
                                    // Checking isCurrentlyGlowing first means the glowing tag is
                                    // written only when the state has to change.
                                    if (!villager.isCurrentlyGlowing())
                                    {
                                        villager.setGlowingTag(true);
                                    }
                                }
                                else
                                {
                                    if (villager.isCurrentlyGlowing())
                                    {
                                        villager.setGlowingTag(false);
                                    }
                                }
                            }
                            else
                            {
                                // With the locator off, any glow left from an earlier pass is
                                // cleared here within a second.
                                if (villager.isCurrentlyGlowing())
                                {
                                    villager.setGlowingTag(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs whenever a companion enters a level: first spawn, chunk load, respawn, rebuild or
     * teleport. Only the team step is limited to the server. The hand items, the schedule and the
     * four goals are applied on both sides.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event)
    {
        // Puts companions on the companion team, clears their hands and schedule, and adds their goals.
        if (event.getEntity() instanceof Villager villager)
        {
            if (villager.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                if (!villager.level().isClientSide())
                {
                    // The team is created with default settings the first time any companion
                    // joins. An entity joins a team under its UUID string, which is its scoreboard
                    // name.
                    net.minecraft.world.scores.Scoreboard scoreboard = villager.level().getScoreboard();
                    net.minecraft.world.scores.PlayerTeam team = scoreboard.getPlayerTeam("CompanionTeam");
                    if (team == null)
                    {
                        team = scoreboard.addPlayerTeam("CompanionTeam");
                    }
                    scoreboard.addPlayerToTeam(villager.getStringUUID(), team);
                }
                
                UUID ownerUUID = CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID");
                // Both hands are emptied on every join.
                villager.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                villager.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                // The empty schedule replaces the villager's daily routine, so the companion goals
                // below drive its behaviour.
                villager.getBrain().setSchedule(Schedule.EMPTY);

                // Registers the four companion goals in order of priority.
                villager.goalSelector.addGoal(1, new FollowOwnerGoal(villager, ownerUUID, 1.12D, 15.0F, 3.5F));
                // In a GoalSelector a lower number means higher priority, so following the owner
                // outranks combat, which outranks item pickup and then item holding.
                villager.goalSelector.addGoal(2, new CompanionCombatGoal(villager));
                villager.goalSelector.addGoal(3, new CompanionPickupItemGoal(villager));
                villager.goalSelector.addGoal(4, new CompanionHoldItemGoal(villager));
            }
        }
    }

    /**
     * True for rotten flesh, the raw meats, raw cod, raw salmon and the poisonous potato listed
     * below; cooked foods and every other item return false. onCompanionAutoEat uses it to decide
     * the 80% chance of nausea and weakness.
     */
    private static boolean isRawMeatOrBad(net.minecraft.world.item.ItemStack stack)
    {
        net.minecraft.world.item.Item item = stack.getItem();
        
        return item == net.minecraft.world.item.Items.ROTTEN_FLESH ||
               item == net.minecraft.world.item.Items.BEEF ||
               item == net.minecraft.world.item.Items.PORKCHOP ||
               item == net.minecraft.world.item.Items.MUTTON ||
               item == net.minecraft.world.item.Items.CHICKEN ||
               item == net.minecraft.world.item.Items.RABBIT ||
               item == net.minecraft.world.item.Items.COD ||
               item == net.minecraft.world.item.Items.SALMON ||
               item == net.minecraft.world.item.Items.POISONOUS_POTATO;
    }

    /**
     * NeedsHealing works as a latch. It is set at half health or below, cleared at full health or
     * when no food is found, and left as it was in between. Example with 20 max health: eating
     * starts at 10, continues through 15 and stops at 20. Each meal takes 32 ticks.
     */
    @SubscribeEvent
    public static void onCompanionAutoEat(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event)
    {
        // Eats food from the inventory once health drops to half, until full health or no food is left.
        if (event.getEntity() instanceof Villager companion)
        {
            if (!companion.level().isClientSide() && companion.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                float health = companion.getHealth();
                float maxHealth = companion.getMaxHealth();

                if (health <= maxHealth * 0.5f)
                {
                    companion.getPersistentData().putBoolean("NeedsHealing", true);
                }
                else if (health >= maxHealth)
                {
                    companion.getPersistentData().putBoolean("NeedsHealing", false);
                    companion.getPersistentData().putInt("EatingAnimTimer", 0);
                }

                if (companion.getPersistentData().getBooleanOr("NeedsHealing", false))
                {
                    CompanionInventory inv = null;
                    
                    UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
                    // The owner's open menu is used only when they are online on this server and
                    // their current container is a CompanionMenu; otherwise a new
                    // CompanionInventory wraps the companion below.
                    if (ownerUUID != null && companion.level() instanceof ServerLevel serverLevel)
                    {
                        ServerPlayer owner = serverLevel.getServer().getPlayerList().getPlayer(ownerUUID);
                        if (owner != null && owner.containerMenu instanceof CompanionMenu companionMenu)
                        {
                            // Use the inventory the owner has open so the menu stays in sync.
                            if (companionMenu.getCompanionInventory() instanceof CompanionInventory openInventory)
                            {
                                inv = openInventory;
                            }
                        }
                    }
                    
                    if (inv == null)
                    {
                        inv = new CompanionInventory(companion);
                    }
                    
                    int foodSlot = -1;
                    ItemStack foodStack = ItemStack.EMPTY;
                    
                    // Slots 0 to 14 are searched in order, and the first stack with a FOOD
                    // component is eaten; armour slots 15 to 18 are not searched. The slot is
                    // looked up again each tick, so the item consumed at the end is whichever food
                    // is first at that moment.
                    for (int i = 0; i < 15; i++)
                    {
                        ItemStack stack = inv.getItem(i);
                        
                        if (!stack.isEmpty() && stack.has(net.minecraft.core.component.DataComponents.FOOD))
                        {
                            foodSlot = i;
                            foodStack = stack;
                            break;
                        }
                    }

                    
                    if (foodSlot == -1)
                    {
                        companion.getPersistentData().putBoolean("NeedsHealing", false);
                    }
                    else
                    {
                        

                        int animTimer = companion.getPersistentData().getIntOr("EatingAnimTimer", 0);
                        
                        // Timer trace: a stored 0 is replaced by 32, and each tick stores one
                        // less. The values read go 32, 31 down to 1, 32 ticks in all, with sound
                        // and particles when the value is 32, 28 and so on down to 4, eight times.
                        // The food takes effect on the tick that reads 1.
                        if (animTimer <= 0)
                        {
                            companion.getPersistentData().putInt("EatingAnimTimer", 32);
                            animTimer = 32;
                        }
                        
                        if (animTimer > 0)
                        {
                            companion.getPersistentData().putInt("EatingAnimTimer", animTimer - 1);
                            
                            if (animTimer % 4 == 0)
                            {
                                companion.playSound(SoundEvents.GENERIC_EAT.value(), 0.5F, 1.0F + (companion.getRandom().nextFloat() - companion.getRandom().nextFloat()) * 0.2F);
                                
                                if (companion.level() instanceof ServerLevel serverLevel)
                                {
                                    serverLevel.sendParticles(
                                        new net.minecraft.core.particles.ItemParticleOption(net.minecraft.core.particles.ParticleTypes.ITEM, foodStack),
                                        companion.getX(), companion.getY() + companion.getEyeHeight() - 0.2, companion.getZ(),
                                        3,
                                        0.1, 0.1, 0.1,
                                        0.05
                                    );
                                }
                            }
                            
                            if (animTimer == 1)
                            {
                                net.minecraft.world.food.FoodProperties foodProps = foodStack.get(net.minecraft.core.component.DataComponents.FOOD);
                                net.minecraft.world.item.component.Consumable consumable = foodStack.get(net.minecraft.core.component.DataComponents.CONSUMABLE);
                                
                                if (foodProps != null)
                                {
                                    // Healing is nutrition × 1.5 with a floor of 1: nutrition 5
                                    // heals 7.5, and nutrition 0 still heals 1.
                                    float healAmount = Math.max(1.0f, foodProps.nutrition() * 1.5f);
                                    companion.heal(healAmount);
                                    
                                    ServerLevel serverLevel = (ServerLevel) companion.level();
                                    
                                    if (consumable != null)
                                    {
                                        // The food's consume effects are applied to the companion
                                        // as if it had eaten the item itself.
                                        for (net.minecraft.world.item.consume_effects.ConsumeEffect effect : consumable.onConsumeEffects())
                                        {
                                            effect.apply(companion.level(), foodStack, companion);
                                        }
                                    }

                                    if (isRawMeatOrBad(foodStack) && companion.getRandom().nextFloat() < 0.8f)
                                    {
                                        net.minecraft.world.effect.MobEffectInstance nausea = new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.NAUSEA, 600, 0);
                                        net.minecraft.world.effect.MobEffectInstance weakness = new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 600, 0);
                                        companion.addEffect(nausea);
                                        companion.addEffect(weakness);
                                    }
                                    
                                    serverLevel.sendParticles(
                                        net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                                        companion.getX(), companion.getY() + 1.5D, companion.getZ(),
                                        5,
                                        0.3D, 0.3D, 0.3D,
                                        0.0D
                                    );
                                    
                                    // The companion's non-default synced entity data is pushed to
                                    // the clients tracking it, right after the heal and the
                                    // effects.
                                    serverLevel.getChunkSource().broadcastAndSend(companion, new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(companion.getId(), companion.getEntityData().getNonDefaultValues()));
                                    
                                    // One item is taken and the stack written back to its slot;
                                    // when the last item goes, the stack is empty and the slot
                                    // holds an empty stack.
                                    foodStack.shrink(1);
                                    inv.setItem(foodSlot, foodStack);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After the owner changes dimension, every loaded companion with a matching OwnerUUID in the
     * level they left is teleported to the owner's position in the destination level. It takes the
     * owner's current velocity but keeps its own rotation. The search covers only entities loaded
     * in the old level.
     */
    @SubscribeEvent
    public static void onPlayerChangeDimension(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent event)
    {
        // Brings the owner's companions along to the new dimension.
        if (event.getEntity() instanceof ServerPlayer player)
        {
            ServerLevel destLevel = player.level();
            UUID ownerUUID = player.getUUID();

            ServerLevel oldLevel = destLevel.getServer().getLevel(event.getFrom());
            if (oldLevel != null)
            {
                java.util.List<? extends Villager> villagers = oldLevel.getEntities(EntityType.VILLAGER,
                    villager -> villager.getPersistentData().getBooleanOr("IsCompanion", false) && ownerUUID.equals(CompanionTagAccess.getUuid(villager.getPersistentData(), "OwnerUUID")));

                for (Villager companion : villagers)
                {
                    // DO_NOTHING means no extra action runs after the teleport completes.
                    companion.teleport(new net.minecraft.world.level.portal.TeleportTransition(destLevel, player.position(), player.getDeltaMovement(), companion.getYRot(), companion.getXRot(), net.minecraft.world.level.portal.TeleportTransition.DO_NOTHING));
                }
            }
        }
    }

    /**
     * Builds the Brigadier tree under /companion. Every leaf calls getPlayerOrException, so it
     * fails for a non-player source; successful runs return 1. Each setting is stored in the
     * caller's persistent data and read by the handlers above.
     */
    @SubscribeEvent
    public static void onRegisterCommands(net.neoforged.neoforge.event.RegisterCommandsEvent event)
    {
        // Registers the /companion meme, time and locate commands.
        event.getDispatcher().register(Commands.literal("companion")
            .then(Commands.literal("meme")
                .then(Commands.literal("on").executes(context -> 
                {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    player.getPersistentData().putBoolean("MemeSoundEnabled", true);
                    // The false argument keeps the feedback from being broadcast to operators;
                    // only the caller sees it.
                    context.getSource().sendSuccess(() -> Component.literal("§a[Companion] Meme sounds ENABLED!"), false);
                    return 1;
                }))
                .then(Commands.literal("off").executes(context -> 
                {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    // Besides clearing the flag, one stop-sound packet per meme sound id in the
                    // NEUTRAL source goes to the caller only; sounds other players hear keep
                    // playing.
                    player.getPersistentData().putBoolean("MemeSoundEnabled", false);
                    
                    // Stop all currently playing meme sounds.
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("fendatec", "meme_hurt_player"), net.minecraft.sounds.SoundSource.NEUTRAL));
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("fendatec", "meme_hurt_monster"), net.minecraft.sounds.SoundSource.NEUTRAL));
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("fendatec", "meme_death"), net.minecraft.sounds.SoundSource.NEUTRAL));
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("fendatec", "meme_idle"), net.minecraft.sounds.SoundSource.NEUTRAL));

                    context.getSource().sendSuccess(() -> Component.literal("§c[Companion] Meme sounds DISABLED! (All current sounds stopped)"), false);
                    return 1;
                }))
                .then(Commands.literal("cooldown")
                    .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 60))
                        .executes(context -> 
                        {
                            int seconds = IntegerArgumentType.getInteger(context, "seconds");
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // Stored in milliseconds to match the System.currentTimeMillis
                            // comparison in onCompanionIncomingDamage: 15 seconds becomes 15000.
                            player.getPersistentData().putLong("MemeCooldown", seconds * 1000L);
                            context.getSource().sendSuccess(() -> Component.literal("§a[Companion] Meme cooldown set to " + seconds + " seconds!"), false);
                            return 1;
                        })
                    )
                )
            )
            .then(Commands.literal("time")
                .executes(context -> 
                {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    ServerLevel level = player.level();
                    CompanionData data = CompanionData.get(level);
                    
                    boolean isDead = false;
                    // The loop stops at the first queued entry for the caller; later entries for
                    // the same owner are not reported.
                    for (CompoundTag info : data.respawnQueue.values())
                    {
                        if (player.getUUID().equals(CompanionTagAccess.getUuid(info, "OwnerUUID")))
                        {
                            isDead = true;
                            long respawnTime = info.getLongOr("RespawnTime", 0L);
                            long currentTime = level.getGameTime();
                            long remainingTicks = respawnTime - currentTime;
                            
                            if (remainingTicks > 0)
                            {
                                // Remaining ticks become whole seconds by integer division by 20,
                                // then minutes and seconds. Example: 1234 ticks gives 61 seconds,
                                // shown as "1:01".
                                int totalSeconds = (int)(remainingTicks / 20L);
                                int minutes = totalSeconds / 60;
                                int seconds = totalSeconds % 60;
                                
                                String companionName = "Your companion";
                                try
                                {
                                    if (info.contains("VillagerData"))
                                    {
                                        // The name falls back to "Your companion" when there is no
                                        // snapshot, no name, or the name fails to decode.
                                        // Decode the saved custom name as the game stores it in NBT.
                                        Component nameComp = info.getCompoundOrEmpty("VillagerData")
                                            .read("CustomName", net.minecraft.network.chat.ComponentSerialization.CODEC).orElse(null);
                                        if (nameComp != null) companionName = nameComp.getString();
                                    }
                                }
                                catch (Exception ignored) {}
                                
                                String timeString = String.format("%d:%02d", minutes, seconds);
                                final String finalName = companionName;
                                context.getSource().sendSuccess(() -> Component.literal("⏳ " + finalName + " will respawn after " + timeString).withStyle(ChatFormatting.YELLOW), false);
                            }
                            else
                            {
                                // A non-positive remainder means the timer has run out but the
                                // entry is still queued, as when onServerTick keeps postponing it
                                // for a dead owner.
                                context.getSource().sendSuccess(() -> Component.literal("✨ Your companion is respawning right now!").withStyle(ChatFormatting.GREEN), false);
                            }
                            break;
                        }
                    }
                    
                    if (!isDead)
                    {
                        context.getSource().sendSuccess(() -> Component.literal("✅ You don't have any companion waiting to respawn!").withStyle(ChatFormatting.GREEN), false);
                    }
                    return 1;
                })
            )
            .then(Commands.literal("locate")
                .then(Commands.literal("on").executes(context -> 
                {
                    // Setting the flag here overrides the config file's locateCompanion for this
                    // player from the next locator pass on.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    // Only the flag is set here; onCompanionActiveTick reads it every second.
                    player.getPersistentData().putBoolean("CompanionLocateEnabled", true);
                    context.getSource().sendSuccess(() -> Component.literal("§a[Companion] Auto-Locator ENABLED! Companion will glow when far away."), false);
                    return 1;
                }))
                .then(Commands.literal("off").executes(context -> 
                {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    player.getPersistentData().putBoolean("CompanionLocateEnabled", false);
                    
                    ServerLevel level = player.level();
                    // Glow is cleared at once only for owned companions within 128 blocks in the
                    // caller's level; the locator pass clears the rest within a second, since the
                    // flag now reads false.
                    for (Villager v : level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(128.0)))
                    {
                        if (v.getPersistentData().getBooleanOr("IsCompanion", false) && player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID")))
                        {
                            v.setGlowingTag(false);
                        }
                    }
                    
                    context.getSource().sendSuccess(() -> Component.literal("§c[Companion] Auto-Locator DISABLED!"), false);
                    return 1;
                }))
            )
        );
    }

    /**
     * Handles only clicks by the owner whose UUID matches OwnerUUID, on the server. Sneaking
     * cycles CompanionState 0 → 1 → 2 → 0 (Roaming, Stand Ground, Follow) and cancels the click.
     * Otherwise a companion with no job, or a nitwit, opens its inventory instead of trading.
     * Companions with a job, and clicks by anyone else, fall through to normal villager handling.
     */
    @SubscribeEvent
    public static void onInteractWithCompanion(PlayerInteractEvent.EntityInteract event)
    {
        // Sneak-click cycles the companion state; jobless companions open their inventory instead of trading.
        if (!event.getLevel().isClientSide() && event.getTarget() instanceof Villager companion)
        {
            if (companion.getPersistentData().getBooleanOr("IsCompanion", false) && event.getEntity().getUUID().equals(CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID")))
            {
                Player player = event.getEntity();
                
                if (player.isShiftKeyDown())
                {
                    event.setCanceled(true);
                    int currentState = companion.getPersistentData().getIntOr("CompanionState", 0);
                    // The modulo wraps the cycle: 2 becomes 0, and any out-of-range stored value
                    // such as 5 also lands on 0.
                    int nextState = (currentState + 1) % 3;
                    companion.getPersistentData().putInt("CompanionState", nextState);
                    
                    String companionName = companion.getName().getString();
                    if (nextState == 0)
                    {
                        // The true argument shows the state on the action bar instead of in chat.
                        player.displayClientMessage(Component.literal("§a[" + companionName + "] State: Roaming"), true);
                    }
                    else if (nextState == 1)
                    {
                        player.displayClientMessage(Component.literal("§c[" + companionName + "] State: Stand Ground"), true);
                        // Entering Stand Ground stops the current path at once; onPlayerTick also
                        // skips rebuilding a companion whose backup is in state 1.
                        companion.getNavigation().stop();
                        companion.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET); 
                    }
                    else if (nextState == 2)
                    {
                        player.displayClientMessage(Component.literal("§e[" + companionName + "] State: Follow"), true);
                    }
                    return;
                }
                
                Holder<VillagerProfession> profession = companion.getVillagerData().profession();
                if (profession.is(VillagerProfession.NONE) || profession.is(VillagerProfession.NITWIT))
                {
                    // Cancelling keeps the vanilla trading screen from opening for jobless
                    // companions.
                    event.setCanceled(true);
                    
                    // Combat Toggle: Syncs toggle states via CombatTogglePayload.
                    PacketDistributor.sendToPlayer((ServerPlayer)player, 
                        new CombatTogglePayload(companion.getId(), companion.getPersistentData().getBooleanOr("IsAttacking", false) ? 1 : 0));
                    
                    // The CombatTogglePayload goes out before the menu opens, carrying IsAttacking
                    // as 1 or 0. The entity id written into the open buffer lets the client side
                    // find the same companion.
                    player.openMenu(new net.minecraft.world.MenuProvider()
                    {
                        @Override
                        public net.minecraft.network.chat.Component getDisplayName() { return net.minecraft.network.chat.Component.literal(companion.getName().getString() + " Inventory"); }
                        @Override
                        public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, net.minecraft.world.entity.player.Inventory inv, Player player)
                        {
                            // Each open builds a new CompanionInventory over the companion, and
                            // onCompanionAutoEat reaches that instance through the owner's open
                            // menu.
                            return new com.fendatec.inventory.CompanionMenu(id, inv, new com.fendatec.inventory.CompanionInventory(companion));
                        }
                    }, buf -> buf.writeVarInt(companion.getId()));
                }
            }
        }
    }

    /**
     * Each player in the companion's level gets the update packet directly, so every one of them
     * can show the companion's effect icons, not only those the game would otherwise inform.
     */
    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event)
    {
        // Syncs potion icons to all players in the level when effects are added to a companion.
        if (event.getEntity() instanceof Villager v)
        {
            if (v.getPersistentData().getBooleanOr("IsCompanion", false) && !v.level().isClientSide())
            {
                for (ServerPlayer p : ((ServerLevel)v.level()).players())
                {
                    p.connection.send(new ClientboundUpdateMobEffectPacket(v.getId(), event.getEffectInstance(), false));
                }
            }
        }
    }

    /**
     * Mirrors onEffectAdded: each player in the companion's level is told to drop the icon when an
     * effect is removed.
     */
    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event)
    {
        // Removes potion icons for all players in the level when effects are removed.
        if (event.getEntity() instanceof Villager v)
        {
            if (v.getPersistentData().getBooleanOr("IsCompanion", false) && !v.level().isClientSide())
            {
                for (ServerPlayer p : ((ServerLevel)v.level()).players())
                {
                    p.connection.send(new ClientboundRemoveMobEffectPacket(v.getId(), event.getEffect()));
                }
            }
        }
    }

    /**
     * Expired events carry the whole instance, so the effect to drop is read from it; the same
     * removal packet goes to each player in the level.
     */
    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event)
    {
        // Removes potion icons for all players in the level when effects expire.
        if (event.getEntity() instanceof Villager v)
        {
            if (v.getPersistentData().getBooleanOr("IsCompanion", false) && !v.level().isClientSide())
            {
                for (ServerPlayer p : ((ServerLevel)v.level()).players())
                {
                    p.connection.send(new ClientboundRemoveMobEffectPacket(v.getId(), event.getEffectInstance().getEffect()));
                }
            }
        }
    }

    /**
     * A player who starts tracking a companion after its effects were added gets its current
     * absorption and one update packet per active effect, catching them up with the others.
     */
    @SubscribeEvent
    public static void onPlayerStartTracking(PlayerEvent.StartTracking event)
    {
        // Syncs absorption and potion icons to players when they start tracking a companion.
        if (event.getTarget() instanceof Villager companion)
        {
            if (!companion.level().isClientSide() && companion.getPersistentData().getBooleanOr("IsCompanion", false))
            {
                if (event.getEntity() instanceof ServerPlayer player)
                {
                    PacketDistributor.sendToPlayer(player,
                        new com.fendatec.network.EffectSyncPayload(companion.getId(), companion.getAbsorptionAmount()));
                    
                    for (net.minecraft.world.effect.MobEffectInstance effect : companion.getActiveEffects())
                    {
                        player.connection.send(new ClientboundUpdateMobEffectPacket(companion.getId(), effect, false));
                    }
                }
            }
        }
    }

    /**
     * Called from the death and conversion handlers. enableGhost defaults to true, so a missing
     * file or key, or a read error, still spawns the ghost. The ghost is a villager that is not a
     * companion, carrying the owner's UUID and a DespawnTime, plus a marker armor stand linked to
     * it through GhostUUID. onGhostTick moves and removes both.
     */
    public static void spawnGhostHologram(ServerLevel level, net.minecraft.world.phys.Vec3 pos, Villager companion, long despawnTime)
    {
        // Spawns an invisible, glowing ghost villager with a floating name tag until the respawn time.
        boolean isGhostEnabled = true;
        try
        {
            File configFile = FMLPaths.CONFIGDIR.get().resolve("companion_hud.json").toFile();
            if (configFile.exists())
            {
                try (java.io.FileReader reader = new java.io.FileReader(configFile))
                {
                    com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("enableGhost"))
                    {
                        isGhostEnabled = json.get("enableGhost").getAsBoolean();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (!isGhostEnabled)
        {
            return;
        }

        // Built with the constructor and given the companion's villager data, so it looks like the
        // companion. Because IsCompanion is never set on it, the companion handlers ignore it.
        Villager ghost = new Villager(EntityType.VILLAGER, level);
        ghost.setPos(pos.x, pos.y, pos.z);
        
        ghost.setVillagerData(companion.getVillagerData());
        // Invulnerable, weightless, silent, without AI and without physics: it cannot be hurt,
        // fall, make sounds or act on its own, and onGhostTick moves it.
        ghost.setInvulnerable(true);
        ghost.setNoGravity(true);
        ghost.setSilent(true);
        ghost.setNoAi(true);
        ghost.noPhysics = true;
        ghost.setHealth(20.0f); 
        
        // Two markers are set: the IsCompanionGhost flag, read by the damage, interact and despawn
        // logic, and the is_companion_ghost entity tag, read by the left-click and zero-size box
        // logic.
        ghost.getPersistentData().putBoolean("IsCompanionGhost", true);
        ghost.getPersistentData().putLong("DespawnTime", despawnTime);
        
        ghost.addTag("is_companion_ghost");
        UUID ownerUUID = CompanionTagAccess.getUuid(companion.getPersistentData(), "OwnerUUID");
        if (ownerUUID != null)
        {
            CompanionTagAccess.putUuid(ghost.getPersistentData(), "OwnerUUID", ownerUUID);
        }
        
        // Both effects last 999999 ticks with ambient and particles off, far longer than the
        // 1800-tick delay both callers in this class pass in, so only the glowing outline shows
        // until the ghost is removed.
        ghost.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 999999, 0, false, false));
        ghost.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0, false, false));
        
        // The team is created once; its NEVER collision rule is set only at creation, so a team
        // that already exists keeps whatever rule it has.
        net.minecraft.world.scores.Scoreboard scoreboard = level.getScoreboard();
        net.minecraft.world.scores.PlayerTeam ghostTeam = scoreboard.getPlayerTeam("JojoGhostTeam");
        if (ghostTeam == null)
        {
            ghostTeam = scoreboard.addPlayerTeam("JojoGhostTeam");
            ghostTeam.setCollisionRule(net.minecraft.world.scores.Team.CollisionRule.NEVER);
        }
        scoreboard.addPlayerToTeam(ghost.getUUID().toString(), ghostTeam);
        
        level.addFreshEntity(ghost);

        // Marker armor stand carrying the name above the ghost.
        net.minecraft.world.entity.decoration.ArmorStand nametag = new net.minecraft.world.entity.decoration.ArmorStand(EntityType.ARMOR_STAND, level);
        // Placed 2 blocks above the ghost's spot; from then on onGhostTick holds it 1.8 blocks
        // above the ghost.
        nametag.setPos(pos.x, pos.y + 2.0, pos.z);
        nametag.setInvisible(true);
        nametag.setNoGravity(true);
        
        // Marker is set by round-tripping the stand through its saved tag: save, set Marker to
        // true, and load it back.
        CompoundTag tag = CompanionNbt.saveEntity(nametag);
        tag.putBoolean("Marker", true);
        CompanionNbt.loadEntity(nametag, tag);
        
        nametag.setCustomName(Component.literal("👻 " + companion.getName().getString() + " Soul").withStyle(ChatFormatting.AQUA));
        nametag.setCustomNameVisible(true);
        
        nametag.getPersistentData().putBoolean("IsCompanionGhostNameTag", true);
        // GhostUUID links the stand to the ghost; the stand discards itself once that entity can
        // no longer be found alive.
        CompanionTagAccess.putUuid(nametag.getPersistentData(), "GhostUUID", ghost.getUUID());
        
        level.addFreshEntity(nametag);
    }

    /**
     * Cancels every incoming damage event for an entity flagged IsCompanionGhost, in addition to
     * the invulnerability set at spawn.
     */
    @SubscribeEvent
    public static void onGhostAttacked(LivingIncomingDamageEvent event)
    {
        if (event.getEntity().getPersistentData().getBooleanOr("IsCompanionGhost", false))
        {
            event.setCanceled(true);
        }
    }

    /**
     * Cancels right-clicks on a ghost, so the villager-shaped ghost never opens trading.
     */
    @SubscribeEvent
    public static void onGhostInteract(PlayerInteractEvent.EntityInteract event)
    {
        if (event.getTarget().getPersistentData().getBooleanOr("IsCompanionGhost", false))
        {
            event.setCanceled(true);
        }
    }

    /**
     * Cancels left-click attacks on a ghost; this check uses the entity tag rather than the
     * persistent flag.
     */
    @SubscribeEvent
    public static void onGhostLeftClick(net.neoforged.neoforge.event.entity.player.AttackEntityEvent event)
    {
        if (event.getTarget().getTags().contains("is_companion_ghost"))
        {
            event.setCanceled(true);
        }
    }

    /**
     * Runs after every entity tick. Entities with the ghost tag get a zero-size box each tick. On
     * the server, flagged ghosts are removed when ghosts are disabled or DespawnTime has passed,
     * and otherwise glide to a bobbing spot near the owner. Name-tag stands follow their ghost or
     * discard themselves.
     */
    @SubscribeEvent
    public static void onGhostTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event)
    {
        if (event.getEntity() instanceof Villager ghost)
        {
            if (ghost.getTags().contains("is_companion_ghost"))
            {
                ghost.noPhysics = true;
                // Each tick the box collapses to a point at the ghost's feet, and noPhysics is set
                // again, so nothing collides with or targets its body.
                ghost.setBoundingBox(new net.minecraft.world.phys.AABB(ghost.getX(), ghost.getY(), ghost.getZ(), ghost.getX(), ghost.getY(), ghost.getZ()));
            }
            
            if (!ghost.level().isClientSide() && ghost.getPersistentData().getBooleanOr("IsCompanionGhost", false))
            {
                // Every 20 ticks the config is reread, so turning enableGhost off removes ghosts
                // already in the world within a second.
                if (ghost.tickCount % 20 == 0)
                {
                    boolean isGhostEnabled = true;
                    try
                    {
                        File configFile = FMLPaths.CONFIGDIR.get().resolve("companion_hud.json").toFile();
                        if (configFile.exists())
                        {
                            try (java.io.FileReader reader = new java.io.FileReader(configFile))
                            {
                                com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                                if (json.has("enableGhost"))
                                {
                                    isGhostEnabled = json.get("enableGhost").getAsBoolean();
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (!isGhostEnabled)
                    {
                        ghost.discard();
                        return;
                    }
                }

                long despawnTime = ghost.getPersistentData().getLongOr("DespawnTime", 0L);
                // Once game time reaches DespawnTime the ghost bursts into 15 soul particles and
                // is discarded, whether or not the owner is online; its name tag follows on its
                // own next tick.
                if (ghost.level().getGameTime() >= despawnTime)
                {
                    ((ServerLevel)ghost.level()).sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, ghost.getX(), ghost.getY() + 1.0, ghost.getZ(), 15, 0.2, 0.2, 0.2, 0.05);
                    ghost.discard();
                }
                else
                {
                    UUID ownerUUID = CompanionTagAccess.getUuid(ghost.getPersistentData(), "OwnerUUID");
                    if (ownerUUID != null && ghost.level() instanceof ServerLevel serverLevel)
                    {
                        ServerPlayer owner = serverLevel.getServer().getPlayerList().getPlayer(ownerUUID);
                        // The ghost follows only an owner who is online and in the same level;
                        // otherwise it stays where it is.
                        if (owner != null && owner.level() == ghost.level())
                        {
                            long time = ghost.level().getGameTime();
                            float playerYaw = owner.getYRot();
                            
                            // The target lies 1.2 blocks from the owner in the direction yaw +
                            // 140°. Example: at yaw 0 the offset is x -0.77, z -0.92, behind the
                            // owner. Y sits 0.5 above the owner, bobbing ±0.15 with a period of
                            // 2π/0.1, about 63 ticks.
                            double offsetAngle = Math.toRadians(playerYaw + 140.0);
                            double distance = 1.2;
                            double targetX = owner.getX() - Math.sin(offsetAngle) * distance;
                            double targetZ = owner.getZ() + Math.cos(offsetAngle) * distance;
                            double targetY = owner.getY() + 0.5 + Math.sin(time * 0.1) * 0.15;
                            
                            // Each tick covers 20% of the remaining gap: 5 blocks away, it moves 1
                            // block, leaving 4, then 0.8 of those, easing in without overshooting.
                            double newX = ghost.getX() + (targetX - ghost.getX()) * 0.2;
                            double newY = ghost.getY() + (targetY - ghost.getY()) * 0.2;
                            double newZ = ghost.getZ() + (targetZ - ghost.getZ()) * 0.2;
                            
                            ghost.teleportTo(newX, newY, newZ);
                            // The ghost copies the owner's body yaw, head yaw and pitch, so it
                            // faces wherever the owner looks.
                            ghost.setYRot(owner.getYRot());
                            ghost.setYHeadRot(owner.getYHeadRot());
                            ghost.setXRot(owner.getXRot());
                        }
                    }
                    
                    // One soul particle every 4 ticks marks the ghost while it waits.
                    if (ghost.tickCount % 4 == 0)
                    {
                        ((ServerLevel)ghost.level()).sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, ghost.getX(), ghost.getY() + 1.0, ghost.getZ(), 1, 0.1, 0.1, 0.1, 0.01);
                    }
                }
            }
        }
        
        // Name-tag stands are handled separately from the villager branch above; they carry no
        // ghost tag, only IsCompanionGhostNameTag.
        if (event.getEntity() instanceof net.minecraft.world.entity.decoration.ArmorStand nametag)
        {
            if (!nametag.level().isClientSide() && nametag.getPersistentData().getBooleanOr("IsCompanionGhostNameTag", false))
            {
                UUID ghostUUID = CompanionTagAccess.getUuid(nametag.getPersistentData(), "GhostUUID");
                if (ghostUUID != null && nametag.level() instanceof ServerLevel serverLevel)
                {
                    // getEntity by UUID looks only in this level, so a ghost in another level
                    // counts as gone.
                    net.minecraft.world.entity.Entity ghostEntity = serverLevel.getEntity(ghostUUID);
                    if (ghostEntity != null && ghostEntity.isAlive())
                    {
                        // The stand is held 1.8 blocks above the ghost's current position each
                        // tick, so the soul name rides with it.
                        nametag.teleportTo(ghostEntity.getX(), ghostEntity.getY() + 1.8, ghostEntity.getZ());
                    }
                    else
                    {
                        nametag.discard();
                    }
                }
                else
                {
                    nametag.discard();
                }
            }
        }
    }
}
