/*
 * Turns a skin name into a texture location for the companion, loading a PNG from
 * config/companion_skins on first use. A loaded image is registered as a dynamic texture under the
 * fendatec namespace, and its location is cached by skin name. A null name, the name default, a
 * missing file or a read failure all yield the vanilla villager texture. Failures are not cached,
 * so the file is tried again on the next call.
 */
package com.fendatec.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

public class CompanionSkinManager {
    private static final Map<String, ResourceLocation> CACHED_SKINS = new HashMap<>();

    public static ResourceLocation getSkin(String skinName) {
        if (skinName == null || skinName.equals("default")) {
            return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png");
        }

        if (CACHED_SKINS.containsKey(skinName)) {
            return CACHED_SKINS.get(skinName);
        }

        File skinFile = skinFile(skinName);
        if (skinFile.exists()) {
            try (FileInputStream fis = new FileInputStream(skinFile)) {
                NativeImage image = NativeImage.read(fis);
                // Allow custom resource location by sanitizing name; the name's hash keeps apart
                // names that only differ in case or in stripped characters.
                String safeName = skinName.toLowerCase().replaceAll("[^a-z0-9_.-]", "") + "_" + Integer.toHexString(skinName.hashCode());
                DynamicTexture dynamicTexture = new DynamicTexture(() -> "fendatec/skin_" + safeName, image);
                
                ResourceLocation resourceLocation = ResourceLocation.fromNamespaceAndPath("fendatec", "skin_" + safeName);
                
                // The same location string is used for the texture manager and the cache, so later
                // cache hits refer to this registered texture.
                Minecraft.getInstance().getTextureManager().register(resourceLocation, dynamicTexture);
                CACHED_SKINS.put(skinName, resourceLocation);
                return resourceLocation;
            } catch (Exception e) {
                // After the stack trace, control falls through to the fallback location below.
                e.printStackTrace();
            }
        }
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png"); // Fallback
    }

    /** The skin's file in config/companion_skins, whatever the case of its .png extension. */
    static File skinFile(String skinName) {
        File dir = FMLPaths.CONFIGDIR.get().resolve("companion_skins").toFile();
        // The length check lets only the exact name plus a four-character extension through, and
        // the prefix check is case-sensitive: for Bob, "Bob.PNG" matches but "Bobby.png" and
        // "bob.png" do not.
        File[] files = dir.listFiles((d, name) -> name.length() == skinName.length() + 4 && name.startsWith(skinName) && name.toLowerCase().endsWith(".png"));
        // If the folder is missing, listFiles returns null, and the default path returned here
        // will not exist, so getSkin falls back to the villager texture.
        return files != null && files.length > 0 ? files[0] : new File(dir, skinName + ".png");
    }

    /**
     * Only the name-to-location map is emptied, so the next getSkin call reads the file again and
     * registers it under the same location.
     */
    public static void clearCache() {
        CACHED_SKINS.clear();
    }
}
