// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

/** The client's view of the level it is in: the integrated server's entities and blocks, seen from the client side. */
public class ClientLevel extends Level {
    private final ServerLevel view;

    public ClientLevel(ServerLevel view) {
        super(view, true);
        this.view = view;
    }

    @Override
    public long getGameTime() {
        return view.getGameTime();
    }

    @Override
    public Scoreboard getScoreboard() {
        return view.getScoreboard();
    }

    @Override
    public List<ServerPlayer> players() {
        return view.players();
    }

    /** The client never adds to the server's world. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }
}
