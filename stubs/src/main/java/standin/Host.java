// Stand-in host (the game can't be had here): a client and an integrated server running the loaded mods.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * What a person playing does, for the example, the tests and trying the mod: start the game in a folder, log a
 * player in, tick, type chat commands, respawn, restart the server. The first player logged in is the one this
 * client plays; later ones are other players on the same server.
 */
public final class Host {
    public final Path gameDir;
    public final Minecraft client;
    public MinecraftServer server;
    private ServerPlayer clientPlayer;
    private CommandDispatcher<CommandSourceStack> clientCommands;

    private Host(Path gameDir) {
        this.gameDir = gameDir;
        this.client = new Minecraft(gameDir);
        this.server = new MinecraftServer(gameDir.resolve("saves/world"));
        client.slotClicker = this::clickSlot;
    }

    /** Loads the mods (once per run, as a client does) and starts a client and an integrated server in gameDir. */
    public static Host start(Path gameDir) {
        FMLPaths.setGameDir(gameDir);
        ModLoader.load(Dist.CLIENT);
        return new Host(gameDir);
    }

    public ServerPlayer login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), uuid, name);
        player.setPos(0.5, 0, 0.5);
        if (clientPlayer == null) {
            connect(player);
            clientCommands = new CommandDispatcher<>();
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        }
        server.getPlayerList().placeNewPlayer(player);
        syncClient();
        return player;
    }

    private void connect(ServerPlayer player) {
        clientPlayer = player;
        client.level = new ClientLevel(player.level());
        client.player = new LocalPlayer(client.level, player.getUUID(), player.getName().getString(), new ClientPacketListener(player));
    }

    public void tick() {
        server.tickServer();
        syncClient();
        client.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** The client's player looks at the target and right-clicks it. */
    public InteractionResult interact(Entity target) {
        client.crosshairPickEntity = target;
        InteractionResult result = clientPlayer.interactOn(target, InteractionHand.MAIN_HAND);
        syncClient();
        return result;
    }

    /** Types a chat line: a command the client knows runs there, any other goes to the server. */
    public int chat(String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        if (clientCommands.canExecute(command, new CommandSourceStack(client.player))) {
            return Commands.performPrefixedCommand(clientCommands, new CommandSourceStack(client.player), command);
        }
        client.player.connection.sendCommand(command);
        return 1;
    }

    /** Brings a dead player back; when it is this client's player, the client reconnects to the new one. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer fresh = server.getPlayerList().respawn(dead);
        if (dead == clientPlayer) {
            connect(fresh);
        }
        syncClient();
        return fresh;
    }

    /** Saves and stops the server and starts it again from its save; everyone has to log in again. */
    public void restartServer() {
        logoutClient();
        server.stopServer();
        server = new MinecraftServer(gameDir.resolve("saves/world"));
    }

    public void stop() {
        logoutClient();
        server.stopServer();
    }

    private void logoutClient() {
        if (clientPlayer != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            client.setScreen(null);
            client.player = null;
            client.level = null;
            clientPlayer = null;
        }
    }

    private void clickSlot(AbstractContainerMenu menu, int slot, int button) {
        if (clientPlayer.containerMenu != null && clientPlayer.containerMenu.containerId == menu.containerId) {
            clientPlayer.containerMenu.clicked(slot, button, ClickType.PICKUP, clientPlayer);
        }
        syncClient();
    }

    /** Keeps the client's player where the server's is, and its open menu showing the server menu's items. */
    private void syncClient() {
        if (clientPlayer == null) {
            return;
        }
        LocalPlayer local = client.player;
        if (client.level.dimension() != clientPlayer.level().dimension()) {
            client.level = new ClientLevel(clientPlayer.level());
            local.setLevel(client.level);
        }
        local.snapTo(clientPlayer.getX(), clientPlayer.getY(), clientPlayer.getZ(), clientPlayer.getYRot(), clientPlayer.getXRot());
        local.setHealth(clientPlayer.getHealth());
        local.tickCount = clientPlayer.tickCount;
        AbstractContainerMenu served = clientPlayer.containerMenu;
        AbstractContainerMenu shown = local.containerMenu;
        if (served != null && shown != null && served.containerId == shown.containerId) {
            for (int i = 0; i < Math.min(served.slots.size(), shown.slots.size()); i++) {
                shown.getSlot(i).container.setItem(shown.getSlot(i).getContainerSlot(), served.getSlot(i).getItem().copy());
            }
            shown.setCarried(served.getCarried().copy());
        }
    }
}
