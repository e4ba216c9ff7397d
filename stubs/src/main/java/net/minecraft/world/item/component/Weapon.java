// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) {
}
