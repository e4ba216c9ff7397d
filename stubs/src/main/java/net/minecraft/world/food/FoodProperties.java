// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
