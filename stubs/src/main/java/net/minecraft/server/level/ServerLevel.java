// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    /**
     * One fixed range for every entity, where the game picks a tracking range per entity type and
     * caps it by view distance.
     */
    private static final double TRACKING_RANGE = 64.0;
    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Map<UUID, Set<Integer>> tracked = new HashMap<>();
    private long gameTime;
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
        super(dimension, false, new LinkedHashMap<>(), new HashMap<>());
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    /** Writes every entity but the players, with its type id, to entities.dat. */
    public void saveEntities() throws IOException {
        // The game keeps entities per chunk in region files under an entities folder, not in one
        // entities.dat per dimension.
        ListTag list = new ListTag();
        for (Entity entity : entities.values()) {
            if (!(entity instanceof Player) && !entity.isRemoved()) {
                TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registryAccess());
                out.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
                entity.saveWithoutId(out);
                list.add(out.buildResult());
            }
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", list);
        Files.createDirectories(folder);
        NbtIo.write(root, folder.resolve("entities.dat"));
    }

    /** Brings the saved entities back; each joins the level as a loaded entity does. */
    public void loadEntities() throws IOException {
        CompoundTag root = NbtIo.read(folder.resolve("entities.dat"));
        ListTag list = root == null ? new ListTag() : root.getListOrEmpty("Entities");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompoundOrEmpty(i);
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(ResourceLocation.parse(tag.getStringOr("id", "")));
            Entity entity = type == null ? null : type.create(this, EntitySpawnReason.LOAD);
            if (entity != null) {
                entity.load(TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), tag));
                addFreshEntity(entity);
            }
        }
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity.getType() == type) {
                @SuppressWarnings("unchecked")
                T typed = (T) entity;
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Only records the call and returns count; the game sends the particles to nearby players
        // and returns how many players it reached.
        particles.add(new SentParticles(options, x, y, z, count));
        return count;
    }

    public boolean isTracking(ServerPlayer player, Entity entity) {
        return tracked.getOrDefault(player.getUUID(), Set.of()).contains(entity.getId());
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) {
            if (entity.isRemoved() || entity.level() != this) {
                continue;
            }
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        updateTracking();
    }

    /** A player starts tracking each entity that comes within range, and stops when it leaves. */
    private void updateTracking() {
        for (ServerPlayer player : players()) {
            Set<Integer> seen = tracked.computeIfAbsent(player.getUUID(), id -> new HashSet<>());
            // An entity dropped here fires no PlayerEvent.StopTracking, which NeoForge posts in
            // the game when tracking ends.
            seen.removeIf(id -> {
                Entity entity = entities.get(id);
                return entity == null || entity.distanceToSqr(player) > TRACKING_RANGE * TRACKING_RANGE;
            });
            for (Entity entity : List.copyOf(entities.values())) {
                if (entity != player && entity.distanceToSqr(player) <= TRACKING_RANGE * TRACKING_RANGE && seen.add(entity.getId())) {
                    NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
                }
            }
        }
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        if (entity instanceof ServerPlayer player) {
            tracked.remove(player.getUUID());
        }
    }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count) {
    }
}
