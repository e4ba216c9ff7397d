// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

// Null parts are unset.
public record Style(Integer color, Boolean bold) {
    public static final Style EMPTY = new Style(null, null);

    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold);
    }

    public Style withColor(ChatFormatting format) {
        return new Style(format.getColor(), bold);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold);
    }
}
