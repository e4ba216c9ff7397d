// Stand-in for the game's class (the real one can't be had here).
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
