// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GuiGraphics {
    private static final VillagerRenderer VILLAGERS = new VillagerRenderer();
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private final Minecraft minecraft;
    private final BufferedImage image;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private Runnable deferred;

    public GuiGraphics(Minecraft minecraft, BufferedImage image) {
        this.minecraft = minecraft;
        this.image = image;
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    // Everything is painted in call order, so a later stratum already lies on top.
    public void nextStratum() {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        paint(x0, y0, x1, y1, null, 0, 0, 0, 0, 1, 1, color);
    }

    public void renderOutline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color);
        fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        int[] r = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        int[] top = scissors.peek();
        if (top != null) {
            r = new int[]{Math.max(r[0], top[0]), Math.max(r[1], top[1]), Math.min(r[2], top[2]), Math.min(r[3], top[3])};
        }
        scissors.push(r);
    }

    public void disableScissor() {
        scissors.pop();
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            text(font, text, x + 1, y + 1, color, true);
        }
        return text(font, text, x, y, color, false);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    private int text(Font font, String text, int x, int y, int color, boolean shadow) {
        int c = color;
        boolean code = false;
        for (int cp : text.codePoints().toArray()) {
            if (code) {
                code = false;
                int i = "0123456789abcdef".indexOf(Character.toLowerCase(cp));
                if (i >= 0 || cp == 'r' || cp == 'R') {
                    c = i >= 0 ? color & 0xFF000000 | CODE_COLORS[i] : color;
                }
            } else if (cp == '\u00a7') {
                code = true;
            } else {
                boolean[] mask = font.glyph(cp);
                int paint = shadow ? c & 0xFF000000 | (c >> 2 & 0x3F3F3F) : c;
                for (int i = 0; i < mask.length; i++) {
                    if (mask[i]) {
                        fill(x + i % 6, y + i / 6, x + i % 6 + 1, y + i / 6 + 1, paint);
                    }
                }
                x += 6;
            }
        }
        return x;
    }

    public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        blit(pipeline, texture, x, y, u, v, w, h, w, h, texW, texH);
    }

    public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH) {
        // The pipeline argument is ignored, so every blit is drawn with the same plain alpha
        // blending.
        paint(x, y, x + w, y + h, texture, u, v, regionW, regionH, texW, texH, -1);
    }

    public void blitSprite(RenderPipeline pipeline, ResourceLocation sprite, int x, int y, int w, int h) {
        // Sprites are read as standalone textures and stretched to fit; the game takes them from
        // its GUI sprite atlas and honours each sprite's nine-slice or tile scaling.
        ResourceLocation tex = ResourceLocation.fromNamespaceAndPath(sprite.getNamespace(), "textures/gui/sprites/" + sprite.getPath() + ".png");
        blit(pipeline, tex, x, y, 0, 0, w, h, w, h);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            String name = stack.getHoverName().getString();
            // Items are drawn as a coloured tile with the first letter of their name instead of
            // the item's model.
            fill(x + 1, y + 1, x + 15, y + 15, 0xFF404040 | name.hashCode() & 0xBFBFBF);
            renderOutline(x + 1, y + 1, 14, 14, 0xFF202020);
            drawString(minecraft.font, name.substring(0, Math.min(1, name.length())).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF);
        }
    }

    public void renderItem(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
        // The entity and seed are ignored here.
        renderItem(stack, x, y);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        if (stack.isDamaged()) {
            // The bar is worked out from damage here; the game asks the item for its bar width and
            // colour, which an item can override.
            float left = Math.max(0, (stack.getMaxDamage() - (float) stack.getDamageValue()) / stack.getMaxDamage());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + Math.round(13 * left), y + 14, Color.HSBtoRGB(left / 3, 1, 1));
        }
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        deferred = () -> {
            String[] lines = text.getString().split("\n");
            int w = 0;
            for (String line : lines) {
                w = Math.max(w, font.width(line));
            }
            int tx = Math.max(0, Math.min(x + 12, guiWidth() - w - 8));
            int ty = Math.max(0, Math.min(y - 12, guiHeight() - lines.length * 10 - 6));
            fill(tx, ty, tx + w + 6, ty + lines.length * 10 + 4, 0xF0100010);
            renderOutline(tx, ty, w + 6, lines.length * 10 + 4, 0xFF5000FF);
            for (int i = 0; i < lines.length; i++) {
                drawString(font, lines[i], tx + 3, ty + 3 + i * 10, 0xFFFFFFFF);
            }
        };
    }

    public void renderDeferredElements() {
        if (deferred != null) {
            Runnable r = deferred;
            deferred = null;
            r.run();
        }
    }

    public void submitEntityRenderState(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf cameraOrientation, int x0, int y0, int x1, int y1) {
        PoseStack poseStack = new PoseStack();
        poseStack.pose().translate((x0 + x1) / 2f, (y0 + y1) / 2f, 0).scale(scale).translate(translation).rotate(rotation);
        enableScissor(x0, y0, x1, y1);
        if (state instanceof VillagerRenderState villager) {
            VILLAGERS.render(villager, poseStack, this::box, 0xF000F0);
        } else {
            float r = state.boundingBoxWidth / 2;
            // Entities other than villagers are drawn as one grey rectangle spanning their
            // projected bounding box, not as their model.
            box(poseStack.pose(), -r, 0, -r, r, state.boundingBoxHeight, r, null, 0, 0, 0, 0, 0xFF8A8A8A);
        }
        disableScissor();
    }

    private void box(Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1, ResourceLocation tex, int u, int v, int w, int h, int color) {
        float ax = Float.MAX_VALUE, ay = Float.MAX_VALUE, bx = -Float.MAX_VALUE, by = -Float.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            Vector3f p = m.transformPosition(new Vector3f((i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1));
            ax = Math.min(ax, p.x);
            ay = Math.min(ay, p.y);
            bx = Math.max(bx, p.x);
            by = Math.max(by, p.y);
        }
        paint(ax, ay, bx, by, tex, u, v, w, h, 64, 64, color);
    }

    // Fills the transformed rectangle, sampling the texture's region when one is given.
    private void paint(float x0, float y0, float x1, float y1, ResourceLocation tex, float u, float v, float rw, float rh, int texW, int texH, int color) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        int ix0 = Math.round(Math.min(a.x, b.x)), iy0 = Math.round(Math.min(a.y, b.y));
        int ix1 = Math.round(Math.max(a.x, b.x)), iy1 = Math.round(Math.max(a.y, b.y));
        int[] clip = scissors.isEmpty() ? new int[]{0, 0, image.getWidth(), image.getHeight()} : scissors.peek();
        NativeImage img = tex != null && minecraft.getTextureManager().getTexture(tex) instanceof DynamicTexture d ? d.getPixels() : null;
        // A texture that is not a DynamicTexture is drawn as a grey tile tinted from the
        // location's hash, with a darker edge, instead of its image.
        int placeholder = tex == null ? 0 : 0xFF808080 | tex.toString().hashCode() & 0x3F3F3F;
        for (int py = Math.max(Math.max(clip[1], 0), iy0); py < Math.min(Math.min(clip[3], image.getHeight()), iy1); py++) {
            for (int px = Math.max(Math.max(clip[0], 0), ix0); px < Math.min(Math.min(clip[2], image.getWidth()), ix1); px++) {
                int c = color;
                if (img != null) {
                    int tx = (int) ((u + (px + 0.5f - ix0) / (ix1 - ix0) * rw) * img.getWidth() / texW);
                    int ty = (int) ((v + (py + 0.5f - iy0) / (iy1 - iy0) * rh) * img.getHeight() / texH);
                    c = img.getPixel(Math.max(0, Math.min(tx, img.getWidth() - 1)), Math.max(0, Math.min(ty, img.getHeight() - 1)));
                } else if (tex != null) {
                    boolean edge = px == ix0 || py == iy0 || px == ix1 - 1 || py == iy1 - 1;
                    c = edge ? placeholder & 0xFF7F7F7F : placeholder;
                }
                blend(px, py, c);
            }
        }
    }

    private void blend(int x, int y, int c) {
        int a = c >>> 24;
        if (a == 255) {
            image.setRGB(x, y, c);
        } else if (a > 0) {
            int d = image.getRGB(x, y);
            int out = (a + (d >>> 24) * (255 - a) / 255) << 24;
            for (int s = 0; s < 24; s += 8) {
                out |= (((c >> s) & 255) * a + ((d >> s) & 255) * (255 - a)) / 255 << s;
            }
            image.setRGB(x, y, out);
        }
    }
}
