// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Online players; each one's data is kept in playerdata/<uuid>.dat between logins. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    private Path dataFile(UUID uuid) {
        return server.getWorldPath().resolve("playerdata").resolve(uuid + ".dat");
    }

    /** Loads the player's saved data, puts them in their level and announces the login. */
    public ServerPlayer placeNewPlayer(ServerPlayer player) {
        Path file = dataFile(player.getUUID());
        try {
            if (Files.exists(file)) {
                player.load(TagValueInput.create(ProblemReporter.DISCARDING, player.registryAccess(), NbtIo.read(file)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.closeContainer();
        player.level().removeEntity(player);
        players.remove(player);
    }

    /** A dead player comes back as a new player object at the spawn; the clone event carries data over. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getUUID(), old.getName().getString());
        // Always the overworld at this fixed point, where the game uses the player's respawn
        // position or the world spawn.
        fresh.setPos(0.5, 0, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, old.isDeadOrDying()));
        old.level().removeEntity(old);
        players.set(players.indexOf(old), fresh);
        // No PlayerRespawnEvent is posted, unlike NeoForge in the game, which posts it once the
        // new player is placed.
        level.addFreshEntity(fresh);
        return fresh;
    }

    public void save(ServerPlayer player) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, player.registryAccess());
        player.saveWithoutId(out);
        try {
            Files.createDirectories(dataFile(player.getUUID()).getParent());
            NbtIo.write(out.buildResult(), dataFile(player.getUUID()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) {
            remove(player);
        }
    }
}
