/*
 * Builds a companion settings menu of 200-pixel-wide buttons, centred horizontally and stacked 24
 * pixels apart, with a different set depending on whether a world is loaded. Toggle buttons flip
 * static flags on CompanionHudConfig, save them at once and rebuild their own label. The summon
 * and unsummon button sends a SpawnCompanionPayload to the server. Other buttons open sub-screens,
 * passing this screen along, and Back restores the screen this one was opened from. Rendering uses
 * a per-call flag so the background is submitted at most once for each render call.
 */
package com.fendatec.client;

import com.fendatec.network.SpawnCompanionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class CompanionSettingsScreen extends Screen {
    private final Screen previousScreen;
    private boolean backgroundSubmitted;
    
    /**
     * Read only in the constructor, so changing it affects the title of screens created
     * afterwards, not one already open.
     */
    public static boolean useMatrixEffect = false;

    public CompanionSettingsScreen(Screen previousScreen) {
        super(Component.literal(useMatrixEffect ? "§k???§r Companion Settings §k???§r" : "        Companion Settings        "));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        CompanionHudConfig.load();
        int btnWidth = 200;
        int btnHeight = 20;
        // Half the button width left of centre, so each 200-wide button sits centred on the
        // screen.
        int startX = this.width / 2 - 100;
        
        // A player and a level only exist once a world is joined, so this separates the in-world
        // menu from the main-menu one.
        boolean inGame = Minecraft.getInstance().player != null && Minecraft.getInstance().level != null;
        // The main menu stacks seven buttons and the in-world menu five, so the column starts
        // higher for the longer list; with height 240 it starts at y 60 on the main menu and y 72
        // in a world.
        int currentY = this.height / 2 - (inGame ? 48 : 60);

        // 1. Auto Spawn Toggle (Only on MainMenu)
        if (!inGame) {
            this.addRenderableWidget(Button.builder(Component.literal("✦ Auto-Spawn Companion: " + (CompanionHudConfig.autoSpawnCompanion ? "§a✔ ON" : "§c✖ OFF")), button -> {
                CompanionHudConfig.autoSpawnCompanion = !CompanionHudConfig.autoSpawnCompanion;
                // Keeps the unsummoned flag the inverse of auto-spawn, so turning auto-spawn off
                // also marks the companion as put away.
                CompanionHudConfig.isCompanionUnsummoned = !CompanionHudConfig.autoSpawnCompanion;
                CompanionHudConfig.save();
                // The label is plain text built from the flag, so it has to be rebuilt after each
                // flip or it would show the old state.
                button.setMessage(Component.literal("✦ Auto-Spawn Companion: " + (CompanionHudConfig.autoSpawnCompanion ? "§a✔ ON" : "§c✖ OFF")));
            }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eAutomatically spawn a companion when you enter a world."))).build());
            currentY += 24;

            // 2. Companion Names Editor
            this.addRenderableWidget(Button.builder(Component.literal("§b✎ Companion Names Setting"), button -> {
                Minecraft.getInstance().setScreen(new CompanionNameListScreen(CompanionSettingsScreen.this));
            }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eAdd, remove, and manage the Companion Gacha Name Pool."))).build());
            currentY += 24;

            // 3. Companion Skins
            this.addRenderableWidget(Button.builder(Component.literal("👕 Companion Skin"), button -> {
                Minecraft.getInstance().setScreen(new CompanionSkinScreen(CompanionSettingsScreen.this));
            }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eChange your companion's look globally!"))).build());
            currentY += 24;
        } else {
            // Unsummon and Summon In-Game 
            if (!CompanionHudConfig.isCompanionUnsummoned) {
                this.addRenderableWidget(Button.builder(Component.literal("§c☠ Unsummon Companion ☠"), button -> {
                    CompanionHudConfig.isCompanionUnsummoned = true;
                    // In these handlers 1 asks the server to unsummon and 0 to summon; the local
                    // flag is set before any server reply arrives.
                    ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(1));
                    // Disabling the button stops repeat packets from this screen until it is
                    // rebuilt.
                    button.active = false;
                    button.setMessage(Component.literal("§8Companion Unsummoned!"));
                }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eSafely put your companion into your pocket dimension."))).build());
            } else {
                this.addRenderableWidget(Button.builder(Component.literal("§e⚡ Summon Companion ⚡"), button -> {
                    CompanionHudConfig.isCompanionUnsummoned = false;
                    ClientPacketDistributor.sendToServer(new SpawnCompanionPayload(0));
                    button.active = false;
                    button.setMessage(Component.literal("§8Companion Summoned!"));
                }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eCall your companion back to the physical world."))).build());
            }
            currentY += 24;
        }

        // 4. Locate Companion Toggle (Both)
        this.addRenderableWidget(Button.builder(Component.literal("§9⌖ Locate Companion: " + (CompanionHudConfig.locateCompanion ? "§a✔ ON" : "§c✖ OFF")), button -> {
            CompanionHudConfig.locateCompanion = !CompanionHudConfig.locateCompanion;
            CompanionHudConfig.save();
            button.setMessage(Component.literal("§9⌖ Locate Companion: " + (CompanionHudConfig.locateCompanion ? "§a✔ ON" : "§c✖ OFF")));
        }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eHighlight your companion through walls if they wander off."))).build());
        currentY += 24;

        // 5. Ghost Spirit Toggle (Both)
        this.addRenderableWidget(Button.builder(Component.literal("§5👻 Ghost Spirit (Death): " + (CompanionHudConfig.enableGhost ? "§a✔ ON" : "§c✖ OFF")), button -> {
            CompanionHudConfig.enableGhost = !CompanionHudConfig.enableGhost;
            CompanionHudConfig.save();
            button.setMessage(Component.literal("§5👻 Ghost Spirit (Death): " + (CompanionHudConfig.enableGhost ? "§a✔ ON" : "§c✖ OFF")));
            // The chat notice is only sent when the toggle turns the ghost on and a player exists
            // to receive it.
            if (CompanionHudConfig.enableGhost && Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.displayClientMessage(Component.literal("§a[Companion] Ghost Hologram ENABLED! The effect will be visible on the companion next time it is on the respawn queue."), false);
            }
        }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eShow a Ghost Stand when your companion dies.\n§fThe effect will be visible next time on respawn queue."))).build());
        currentY += 24;

        // 6. HUD Customization
        this.addRenderableWidget(Button.builder(Component.literal("🎨 HUD Customization").withStyle(style -> style.withColor(0xFFAA00)), button -> {
            Minecraft.getInstance().setScreen(new CompanionHudEditScreen(CompanionSettingsScreen.this));
        }).bounds(startX, currentY, btnWidth, btnHeight).tooltip(Tooltip.create(Component.literal("§eCustomize the position and visibility of the Companion HUD."))).build());
        currentY += 24;

        // 7. Back
        this.addRenderableWidget(Button.builder(Component.literal("Back"), button -> {
            Minecraft.getInstance().setScreen(this.previousScreen);
        }).bounds(startX, currentY, btnWidth, btnHeight).build());
    }

    /**
     * Draws the background only on the first request within a render call; further requests are
     * dropped until render clears the flag.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!this.backgroundSubmitted) {
            this.backgroundSubmitted = true;
            super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The finally block clears the flag even if drawing throws, so the next render call draws the
     * background again.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        try {
            super.render(guiGraphics, mouseX, mouseY, partialTick);
            guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);
        } finally {
            this.backgroundSubmitted = false;
        }
    }


}
