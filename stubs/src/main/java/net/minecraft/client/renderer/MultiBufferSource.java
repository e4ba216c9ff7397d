// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public interface MultiBufferSource {
    void box(Matrix4f pose, float x0, float y0, float z0, float x1, float y1, float z1, ResourceLocation texture, int u, int v, int w, int h, int color);
}
