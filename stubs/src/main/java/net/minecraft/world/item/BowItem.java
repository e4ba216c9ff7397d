// Stand-in for the game's own class (Minecraft/NeoForge can't be had here): called members only.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
