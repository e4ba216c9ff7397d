// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) {
}
