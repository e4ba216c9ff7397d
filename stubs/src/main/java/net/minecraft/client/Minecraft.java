// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    /** The entity under the crosshair, which the player's right click reaches. */
    public Entity crosshairPickEntity;
    public final Gui gui = new Gui();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Path gameDirectory;
    /**
     * Slot clicks go straight to the menu here; the game sends them through its game mode, which
     * also tells the server.
     */
    public SlotClicker slotClicker = (menu, slot, button) -> menu.clicked(slot, button, ClickType.PICKUP, player);
    private final Window window = new Window(427, 240);
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(Path gameDir) {
        gameDirectory = gameDir;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /**
     * A null screen just clears the current one here; the game's setScreen puts up the title
     * screen instead when no level is loaded.
     */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) {
            r.run();
        }
        if (screen != null) {
            screen.tick();
        }
    }

    public void handleSlotClick(AbstractContainerMenu menu, int slot, int button) {
        slotClicker.click(menu, slot, button);
    }

    public BufferedImage renderFrame() {
        BufferedImage img = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(this, img);
        g.fill(0, 0, img.getWidth(), img.getHeight(), 0xFF4A6A8A);
        int mx = (int) mouseHandler.xpos();
        int my = (int) mouseHandler.ypos();
        boolean drawScreen = screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen)).isCanceled();
        for (GuiLayer layer : RegisterGuiLayersEvent.LAYERS.values()) {
            layer.render(g, DeltaTracker.ONE);
        }
        if (drawScreen) {
            screen.render(g, mx, my, 0);
        }
        g.renderDeferredElements();
        return img;
    }

    private void moveMouse(double x, double y) {
        mouseHandler.x = x;
        mouseHandler.y = y;
    }

    public boolean click(double x, double y, int button) {
        boolean taken = mouseDown(x, y, button);
        mouseUp(x, y, button);
        return taken;
    }

    public boolean mouseDown(double x, double y, int button) {
        moveMouse(x, y);
        return screen != null && screen.mouseClicked(x, y, button);
    }

    public boolean mouseUp(double x, double y, int button) {
        moveMouse(x, y);
        return screen != null && screen.mouseReleased(x, y, button);
    }

    public boolean drag(double x, double y, int button, double dx, double dy) {
        moveMouse(x, y);
        return screen != null && screen.mouseDragged(x, y, button, dx, dy);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (screen != null) {
                if (c == '\b') {
                    screen.keyPressed(259, 0, 0);
                } else {
                    screen.charTyped(c, 0);
                }
            }
        }
    }

    public static void savePng(BufferedImage img, Path file) throws IOException {
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        ImageIO.write(img, "png", file.toFile());
    }

    public interface SlotClicker {
        void click(AbstractContainerMenu menu, int slot, int button);
    }
}
