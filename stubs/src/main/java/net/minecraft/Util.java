// Stand-in for the game's class (the real one can't be had here).
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Util {
    private static final OS PLATFORM = new OS();

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static class OS {
        public final List<URI> openedUris = new ArrayList<>();

        public void openUri(URI uri) {
            openedUris.add(uri);
        }
    }
}
