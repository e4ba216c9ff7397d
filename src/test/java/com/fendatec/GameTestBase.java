/*
 * Gives every test a fresh game: JUnit's TempDir provides a new folder, and a host is started on
 * it before each test and stopped after it. The helpers then read the game as a player would. They
 * find a player's companions by a persistent-data flag and the owner UUID, write the mod's JSON
 * config, click screen widgets by label, and read the client's chat and received custom payloads.
 */
package com.fendatec;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.util.CompanionTagAccess;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Starts the game with the mod in a fresh folder for each test, as a player would. */
public abstract class GameTestBase {
    /**
     * A new folder for each test, so no config or save carries over from one test to the next.
     */
    @TempDir
    protected Path gameDir;
    protected Host host;

    @BeforeEach
    void startGame() {
        host = Host.start(gameDir);
    }

    @AfterEach
    void stopGame() {
        host.stop();
    }

    protected void writeConfig(String json) throws IOException {
        // Overwrites the whole file. Files.writeString creates no parent folders, so the config
        // folder must already exist under gameDir.
        Files.writeString(gameDir.resolve("config/companion_hud.json"), json);
    }

    protected static List<Villager> companionsOf(ServerPlayer player) {
        // Searches only villagers within 256 blocks of the player's box, in the player's own
        // level. A companion must carry IsCompanion true and an OwnerUUID equal to the player's
        // UUID.
        return player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(256),
                v -> v.getPersistentData().getBooleanOr("IsCompanion", false)
                        && player.getUUID().equals(CompanionTagAccess.getUuid(v.getPersistentData(), "OwnerUUID")));
    }

    /** The client's HUD settings as a first start leaves them, saved in this game's config folder. */
    protected void resetHudConfig() {
        // Clearing isInitialized makes initDefaultsIfNeeded lay the boxes out again for a 427 by
        // 240 screen, the size the HUD tests use for their edge arithmetic.
        CompanionHudConfig.isInitialized = false;
        CompanionHudConfig.companionSkin = "default";
        CompanionHudConfig.initDefaultsIfNeeded(427, 240);
    }

    protected AbstractWidget widget(String label) {
        // Takes the first AbstractWidget on the current screen whose label contains the text, and
        // throws AssertionError if none does, so a call also asserts that the widget exists.
        return host.client.screen.children().stream().filter(c -> c instanceof AbstractWidget w && w.getMessage().getString().contains(label))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow(() -> new AssertionError("No widget " + label));
    }

    /** Clicks the middle of the widget whose label contains the text, as a player would. */
    protected void press(String label) {
        AbstractWidget w = widget(label);
        host.client.click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    protected static void setProfession(Villager villager, ResourceKey<VillagerProfession> profession) {
        // orElseThrow fails the test if the profession key is not in the registry.
        villager.setVillagerData(villager.getVillagerData().withProfession(BuiltInRegistries.VILLAGER_PROFESSION.get(profession).orElseThrow()));
    }

    protected String lastChat() {
        // Throws if the chat is empty; otherwise the newest message is the last one.
        List<Component> chat = host.client.gui.getChat().messages;
        return chat.get(chat.size() - 1).getString();
    }

    protected <T> List<T> payloadsOnClient(Class<T> type) {
        // Unwraps the custom-payload packets the client's connection received and keeps only
        // payloads of the given type, in arrival order.
        return host.client.player.connection.received.stream()
                .filter(p -> p instanceof ClientboundCustomPayloadPacket c && type.isInstance(c.payload()))
                .map(p -> type.cast(((ClientboundCustomPayloadPacket) p).payload())).toList();
    }
}
