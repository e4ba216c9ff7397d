// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The integrated server: an overworld, a nether and an end, saved under one world folder. */
public class MinecraftServer {
    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldPath));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldPath.resolve("DIM-1")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldPath.resolve("DIM1")));
        ServerLifecycleHooks.setCurrentServer(this);
        commands = new Commands();
        try {
            CompoundTag levelData = NbtIo.read(worldPath.resolve("level.dat"));
            for (ServerLevel level : levels.values()) {
                level.setGameTime(levelData == null ? 0 : levelData.getLongOr("Time", 0));
                level.loadEntities();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path getWorldPath() {
        return worldPath;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Takes no time budget, unlike the game's tickServer, which is given a BooleanSupplier for
     * whether time is left.
     */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveEverything() {
        try {
            CompoundTag levelData = new CompoundTag();
            // level.dat here holds only the game time, at the top level, where the game keeps it
            // and much more under a Data compound.
            levelData.putLong("Time", overworld().getGameTime());
            java.nio.file.Files.createDirectories(worldPath);
            NbtIo.write(levelData, worldPath.resolve("level.dat"));
            for (ServerLevel level : levels.values()) {
                level.getDataStorage().saveAndJoin();
                level.saveEntities();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        playerList.getPlayers().forEach(playerList::save);
    }

    public void stopServer() {
        saveEverything();
        playerList.removeAll();
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
