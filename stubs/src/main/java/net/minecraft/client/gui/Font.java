// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;
    private final Map<Integer, boolean[]> glyphs = new HashMap<>();

    /**
     * Each code point counts a fixed six pixels here, while the game's font sums each glyph's own
     * advance; a section sign and its next character add nothing.
     */
    public int width(String text) {
        int w = 0;
        boolean code = false;
        for (int cp : text.codePoints().toArray()) {
            if (code) {
                code = false;
            } else if (cp == '\u00a7') {
                code = true;
            } else {
                w += 6;
            }
        }
        return w;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    boolean[] glyph(int codePoint) {
        return glyphs.computeIfAbsent(codePoint, cp -> {
            boolean[] mask = new boolean[6 * 9];
            try {
                BufferedImage img = new BufferedImage(6, 9, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
                g.drawString(new String(Character.toChars(cp)), 0, 7);
                g.dispose();
                for (int i = 0; i < mask.length; i++) {
                    mask[i] = img.getRGB(i % 6, i / 6) != 0;
                }
            } catch (Throwable noFonts) {
                for (int i = 6; i < 48; i++) {
                    mask[i] = cp > ' ' && i % 6 < 5;
                }
            }
            return mask;
        });
    }
}
