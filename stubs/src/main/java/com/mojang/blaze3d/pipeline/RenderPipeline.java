// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
