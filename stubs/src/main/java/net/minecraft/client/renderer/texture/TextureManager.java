// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void register(ResourceLocation id, AbstractTexture texture) {
        textures.put(id, texture);
    }

    public AbstractTexture getTexture(ResourceLocation id) {
        AbstractTexture tex = textures.get(id);
        // Missing or unreadable resources give null here, uncached; the game's manager returns a
        // fallback texture.
        if (tex == null) {
            try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
                if (in != null) {
                    register(id, tex = new DynamicTexture(id::toString, NativeImage.read(in)));
                }
            } catch (Exception ignored) {
            }
        }
        return tex;
    }
}
