// Stand-in host (the game can't be had here): the short example of the mod running.
package standin;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.scores.PlayerTeam;

/** Boots the game with the mods on the class path, logs a new player in, ticks two seconds and prints what happened. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Host host = Host.start(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath());
        ModLoader.mods().forEach(mod -> System.out.println("Loaded mod: " + mod.getModId()));
        ModLoader.subscribers().forEach(sub -> System.out.println("Event subscriber: " + sub));
        ServerPlayer player = host.login("Dev");
        System.out.println("Logged in: " + player.getName().getString() + " at " + player.position());
        host.tick(40);
        for (Entity entity : player.level().getAllEntities()) {
            if (entity == player) {
                continue;
            }
            System.out.println("Entity: " + entity);
            CompoundTag data = entity.getPersistentData();
            System.out.println("  persistent data: " + data);
            PlayerTeam team = host.server.getScoreboard().getPlayersTeam(entity.getStringUUID());
            System.out.println("  team: " + (team == null ? "none" : team.getName()));
            if (entity instanceof Villager villager) {
                System.out.println("  villager: " + villager.getVillagerData().type().unwrapKey().orElseThrow().location()
                        + " " + villager.getVillagerData().profession().unwrapKey().orElseThrow().location()
                        + ", hands: " + villager.getMainHandItem() + " / " + villager.getOffhandItem());
            }
            if (entity instanceof Mob mob) {
                mob.goalSelector.getAvailableGoals().forEach(goal -> System.out.println("  goal: " + goal.getClass().getSimpleName()));
            }
        }
        host.client.player.connection.received.forEach(packet -> System.out.println("Client received: " + packet));
        host.stop();
    }
}
