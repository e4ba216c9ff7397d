package com.fendatec.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The pool that companion names are drawn from, with its favorites and spawn mode. It lives in
 * config/companion_names.json beside companion_hud.json and is read again on every call, so an
 * edit on disk takes effect at once. A missing or unreadable file gives the default pool.
 */
public final class CompanionNameGenerator {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Random RANDOM = new Random();
    private static final List<String> DEFAULT_NAMES = List.of(
            "Alex", "Barnaby", "Clover", "Dex", "Ember", "Finn", "Gus", "Hazel", "Ivy", "Juniper",
            "Kip", "Luna", "Maple", "Milo", "Nico", "Otis", "Pip", "Poppy", "Rosie", "Tobias");

    private CompanionNameGenerator() {
    }

    private static final class Pool {
        List<String> names = new ArrayList<>(DEFAULT_NAMES);
        List<String> favorites = new ArrayList<>();
        boolean spawnOnlyFavorites = false;
    }

    private static File getFile() {
        return FMLPaths.CONFIGDIR.get().resolve("companion_names.json").toFile();
    }

    private static Pool load() {
        File file = getFile();
        Pool pool = new Pool();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                JsonObject obj = GSON.fromJson(reader, JsonObject.class);
                if (obj != null) {
                    pool.names = readList(obj, "names", pool.names);
                    pool.favorites = readList(obj, "favorites", pool.favorites);
                    pool.spawnOnlyFavorites = obj.has("spawnOnlyFavorites") && obj.get("spawnOnlyFavorites").getAsBoolean();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pool;
    }

    private static List<String> readList(JsonObject obj, String key, List<String> fallback) {
        if (!obj.has(key)) {
            return fallback;
        }
        List<String> list = new ArrayList<>();
        obj.getAsJsonArray(key).forEach(element -> list.add(element.getAsString()));
        return list;
    }

    private static void save(Pool pool) {
        File file = getFile();
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(pool, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws from the favorites when the spawn mode asks for them and there are some, else from the
     * whole pool. An empty pool gives "Companion".
     */
    public static String getRandomName() {
        Pool pool = load();
        List<String> from = pool.spawnOnlyFavorites && !pool.favorites.isEmpty() ? pool.favorites : pool.names;
        return from.isEmpty() ? "Companion" : from.get(RANDOM.nextInt(from.size()));
    }

    /** Favorites first, then the other names, each in the order they were added. */
    public static List<String> getSortedNames() {
        Pool pool = load();
        List<String> sorted = new ArrayList<>();
        for (String name : pool.names) {
            if (pool.favorites.contains(name)) {
                sorted.add(name);
            }
        }
        for (String name : pool.names) {
            if (!pool.favorites.contains(name)) {
                sorted.add(name);
            }
        }
        return sorted;
    }

    /** A name already in the pool is not added twice. */
    public static void addName(String name) {
        Pool pool = load();
        if (!pool.names.contains(name)) {
            pool.names.add(name);
            save(pool);
        }
    }

    public static void removeName(String name) {
        Pool pool = load();
        pool.names.remove(name);
        pool.favorites.remove(name);
        save(pool);
    }

    public static boolean isFavorite(String name) {
        return load().favorites.contains(name);
    }

    public static void toggleFavorite(String name) {
        Pool pool = load();
        if (!pool.favorites.remove(name) && pool.names.contains(name)) {
            pool.favorites.add(name);
        }
        save(pool);
    }

    public static boolean isSpawnOnlyFavorites() {
        return load().spawnOnlyFavorites;
    }

    public static void toggleSpawnMode() {
        Pool pool = load();
        pool.spawnOnlyFavorites = !pool.spawnOnlyFavorites;
        save(pool);
    }

    /** Back to the default names, with no favorites; the spawn mode is kept. */
    public static void resetToDefault() {
        Pool pool = new Pool();
        pool.spawnOnlyFavorites = load().spawnOnlyFavorites;
        save(pool);
    }
}
