/*
 * Keeps the companion HUD settings in static fields and stores them as pretty-printed JSON in
 * companion_hud.json in the loader's config directory. load reads the file once and finds one of
 * three layout kinds: anchored (layoutVersion 3 or higher with every anchor key), normalized
 * ratios (version 2 or higher with every ratio key), or bare pixel positions. save always writes
 * the anchored format. Each of the five elements (avatar, name, hp, armor, weapon) keeps, per
 * axis, a flag for the nearer edge and a non-negative offset from it.
 * captureAnchoredLayoutFromPixels builds those from the pixel fields, and enforceScreenBounds
 * rebuilds the pixel fields from them for the current screen, so pixel edits not captured first
 * are overwritten.
 */
package com.fendatec.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.neoforged.fml.loading.FMLPaths;

public final class CompanionHudConfig
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Written as layoutVersion by save; load trusts the anchor keys only when the stored version
     * is at least this and all twenty anchor keys are present.
     */
    private static final int LAYOUT_FORMAT_VERSION = 3;

    /**
     * Set by load or by capture; while false, enforceScreenBounds migrates the layout to anchors
     * and saves before placing anything.
     */
    private static boolean usesAnchoredLayout = false;
    /**
     * Set only by load, for version 2 files with all ten ratio keys; it makes migration rebuild
     * pixels from ratios instead of using the stored pixel fields.
     */
    private static boolean usesNormalizedLayout = false;
    
    /**
     * Set by a successful load or by initDefaultsIfNeeded; it stops load from running twice, stops
     * initDefaultsIfNeeded from overwriting loaded values, and keeps enforceScreenBounds idle
     * until one of them has run.
     */
    public static boolean isInitialized = false;
    public static boolean autoSpawnCompanion = true;
    public static boolean locateCompanion = false;
    /**
     * Neither loaded nor saved; only initDefaultsIfNeeded resets it here.
     */
    public static boolean isCompanionUnsummoned = false;

    public static String companionSkin = "default";
    public static boolean isCustomLayout = false; // Флаг индивидуальной настройки
    
    // Разрешение, на котором была сделана настройка (используется при переносе старой раскладки)
    public static int baseScreenWidth = -1;
    /**
     * A value of -1 means the size is unknown, and migration then falls back to the current screen
     * size.
     */
    public static int baseScreenHeight = -1;
    public static boolean enableGhost = true;

    // Стиль аватарки компаньона
    public static int avatarStyle = 1;
    
    /**
     * Top-left corners in screen pixels; save writes them next to the anchors, and they are read
     * back as positions only when a file has no usable anchor or ratio data.
     */
    public static int avatarX = 0, avatarY = 500;
    public static int nameX = 0, nameY = 500;
    public static int hpX = 34, hpY = 500;
    public static int armorX = 500, armorY = 500;
    public static int weaponX = 400, weaponY = 500;

    // Each element is anchored to the nearer screen edge with an offset, so its placement
    // stays stable when the screen size changes.
    private static boolean avatarAnchorRight = false;
    /**
     * Defaults keep the avatar, name and health bar on the bottom-left corner and armor and weapon
     * on the bottom-right corner.
     */
    private static boolean avatarAnchorBottom = true;
    private static int avatarXOffset = 0;
    private static int avatarYOffset = 0;

    private static boolean nameAnchorRight = false;
    private static boolean nameAnchorBottom = true;
    private static int nameXOffset = 0;
    private static int nameYOffset = 32;

    private static boolean hpAnchorRight = false;
    private static boolean hpAnchorBottom = true;
    private static int hpXOffset = 34;
    private static int hpYOffset = 0;

    private static boolean armorAnchorRight = true;
    private static boolean armorAnchorBottom = true;
    private static int armorXOffset = 0;
    private static int armorYOffset = 0;

    private static boolean weaponAnchorRight = true;
    private static boolean weaponAnchorBottom = true;
    private static int weaponXOffset = 78;
    private static int weaponYOffset = 0;

    // Legacy normalized fields are kept only for opening and migrating old installs.
    private static float avatarXRatio = 0.0F, avatarYRatio = 1.0F;
    private static float nameXRatio = 0.0F, nameYRatio = 1.0F;
    private static float hpXRatio = 0.0F, hpYRatio = 1.0F;
    private static float armorXRatio = 1.0F, armorYRatio = 1.0F;
    private static float weaponXRatio = 1.0F, weaponYRatio = 1.0F;

    public static boolean showAvatar = true, showName = true, showHp = true, showArmor = true, showWeapon = true;
    public static boolean useRpgHealthBar = false;

    private CompanionHudConfig() {}

    private static File getConfigFile()
    {
        // The settings file sits directly in the game's config directory.
        return FMLPaths.CONFIGDIR.get().resolve("companion_hud.json").toFile();
    }

    public static void load()
    {
        if (isInitialized) return; // Загружаем только 1 раз
        File file = getConfigFile();
        // With no file the defaults stay and isInitialized stays false, so a later
        // initDefaultsIfNeeded builds a layout for the real screen and saves it.
        if (!file.exists()) return;
        try (FileReader reader = new FileReader(file))
        {
            JsonObject obj = GSON.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file.
            if (obj == null) return;

            // Pixel values fall back to the current fields, so older files lacking some keys keep
            // the built-in values.
            avatarX = getInt(obj, "avatarX", avatarX);
            avatarY = getInt(obj, "avatarY", avatarY);
            nameX = getInt(obj, "nameX", nameX);
            nameY = getInt(obj, "nameY", nameY);
            hpX = getInt(obj, "hpX", hpX);
            hpY = getInt(obj, "hpY", hpY);
            armorX = getInt(obj, "armorX", armorX);
            armorY = getInt(obj, "armorY", armorY);
            weaponX = getInt(obj, "weaponX", weaponX);
            weaponY = getInt(obj, "weaponY", weaponY);

            // Missing flags fall back to fixed defaults rather than to the current field values.
            showAvatar = getBoolean(obj, "showAvatar", true);
            showName = getBoolean(obj, "showName", true);
            showHp = getBoolean(obj, "showHp", true);
            showArmor = getBoolean(obj, "showArmor", true);
            showWeapon = getBoolean(obj, "showWeapon", true);
            useRpgHealthBar = getBoolean(obj, "useRpgHealthBar", false);
            autoSpawnCompanion = getBoolean(obj, "autoSpawnCompanion", true);
            locateCompanion = getBoolean(obj, "locateCompanion", false);
            isCustomLayout = getBoolean(obj, "isCustomLayout", false);
            avatarStyle = getInt(obj, "avatarStyle", 1);
            enableGhost = getBoolean(obj, "enableGhost", true);
            companionSkin = getString(obj, "companionSkin", "default");
            baseScreenWidth = getInt(obj, "baseScreenWidth", -1);
            baseScreenHeight = getInt(obj, "baseScreenHeight", -1);

            // Files without layoutVersion count as version 0 and so use only their pixel fields.
            int loadedLayoutVersion = getInt(obj, "layoutVersion", 0);
            // A file with layoutVersion 3 but one anchor key missing, say weaponYOffset, is not
            // treated as anchored; it then becomes normalized if it has all ratio keys, otherwise
            // pixel-only.
            usesAnchoredLayout = loadedLayoutVersion >= LAYOUT_FORMAT_VERSION && hasAnchoredPositionFields(obj);
            usesNormalizedLayout = !usesAnchoredLayout && loadedLayoutVersion >= 2 && hasNormalizedPositionFields(obj);

            if (usesAnchoredLayout)
            {
                avatarAnchorRight = getBoolean(obj, "avatarAnchorRight", avatarAnchorRight);
                avatarAnchorBottom = getBoolean(obj, "avatarAnchorBottom", avatarAnchorBottom);
                // Negative offsets from the file are raised to 0.
                avatarXOffset = getNonNegativeInt(obj, "avatarXOffset", avatarXOffset);
                avatarYOffset = getNonNegativeInt(obj, "avatarYOffset", avatarYOffset);

                nameAnchorRight = getBoolean(obj, "nameAnchorRight", nameAnchorRight);
                nameAnchorBottom = getBoolean(obj, "nameAnchorBottom", nameAnchorBottom);
                nameXOffset = getNonNegativeInt(obj, "nameXOffset", nameXOffset);
                nameYOffset = getNonNegativeInt(obj, "nameYOffset", nameYOffset);

                hpAnchorRight = getBoolean(obj, "hpAnchorRight", hpAnchorRight);
                hpAnchorBottom = getBoolean(obj, "hpAnchorBottom", hpAnchorBottom);
                hpXOffset = getNonNegativeInt(obj, "hpXOffset", hpXOffset);
                hpYOffset = getNonNegativeInt(obj, "hpYOffset", hpYOffset);

                armorAnchorRight = getBoolean(obj, "armorAnchorRight", armorAnchorRight);
                armorAnchorBottom = getBoolean(obj, "armorAnchorBottom", armorAnchorBottom);
                armorXOffset = getNonNegativeInt(obj, "armorXOffset", armorXOffset);
                armorYOffset = getNonNegativeInt(obj, "armorYOffset", armorYOffset);

                weaponAnchorRight = getBoolean(obj, "weaponAnchorRight", weaponAnchorRight);
                weaponAnchorBottom = getBoolean(obj, "weaponAnchorBottom", weaponAnchorBottom);
                weaponXOffset = getNonNegativeInt(obj, "weaponXOffset", weaponXOffset);
                weaponYOffset = getNonNegativeInt(obj, "weaponYOffset", weaponYOffset);
            }
            else if (usesNormalizedLayout)
            {
                // Each ratio read from the file is clamped to the 0 to 1 range.
                avatarXRatio = getRatio(obj, "avatarXRatio", avatarXRatio);
                avatarYRatio = getRatio(obj, "avatarYRatio", avatarYRatio);
                nameXRatio = getRatio(obj, "nameXRatio", nameXRatio);
                nameYRatio = getRatio(obj, "nameYRatio", nameYRatio);
                hpXRatio = getRatio(obj, "hpXRatio", hpXRatio);
                hpYRatio = getRatio(obj, "hpYRatio", hpYRatio);
                armorXRatio = getRatio(obj, "armorXRatio", armorXRatio);
                armorYRatio = getRatio(obj, "armorYRatio", armorYRatio);
                weaponXRatio = getRatio(obj, "weaponXRatio", weaponXRatio);
                weaponYRatio = getRatio(obj, "weaponYRatio", weaponYRatio);
            }

            // Reached only when no read threw; a value of the wrong type makes a getAs call throw
            // into the catch, leaving fields partly updated and isInitialized false.
            isInitialized = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes every setting except isCompanionUnsummoned and the ratio fields, so a file saved here
     * loads back on the anchored path.
     */
    public static void save()
    {
        try (FileWriter writer = new FileWriter(getConfigFile()))
        {
            JsonObject obj = new JsonObject();
            // The version is written first so that load can tell this format from the older ones.
            obj.addProperty("layoutVersion", LAYOUT_FORMAT_VERSION);
            obj.addProperty("avatarX", avatarX);
            obj.addProperty("avatarY", avatarY);
            obj.addProperty("nameX", nameX);
            obj.addProperty("nameY", nameY);
            obj.addProperty("hpX", hpX);
            obj.addProperty("hpY", hpY);
            obj.addProperty("armorX", armorX);
            obj.addProperty("armorY", armorY);
            obj.addProperty("weaponX", weaponX);
            obj.addProperty("weaponY", weaponY);

            writeAnchor(obj, "avatar", avatarAnchorRight, avatarAnchorBottom, avatarXOffset, avatarYOffset);
            writeAnchor(obj, "name", nameAnchorRight, nameAnchorBottom, nameXOffset, nameYOffset);
            writeAnchor(obj, "hp", hpAnchorRight, hpAnchorBottom, hpXOffset, hpYOffset);
            writeAnchor(obj, "armor", armorAnchorRight, armorAnchorBottom, armorXOffset, armorYOffset);
            writeAnchor(obj, "weapon", weaponAnchorRight, weaponAnchorBottom, weaponXOffset, weaponYOffset);

            obj.addProperty("showAvatar", showAvatar);
            obj.addProperty("showName", showName);
            obj.addProperty("showHp", showHp);
            obj.addProperty("showArmor", showArmor);
            obj.addProperty("showWeapon", showWeapon);

            obj.addProperty("useRpgHealthBar", useRpgHealthBar);
            obj.addProperty("autoSpawnCompanion", autoSpawnCompanion);
            obj.addProperty("locateCompanion", locateCompanion);

            obj.addProperty("isCustomLayout", isCustomLayout);
            obj.addProperty("avatarStyle", avatarStyle);
            obj.addProperty("baseScreenWidth", baseScreenWidth);
            obj.addProperty("baseScreenHeight", baseScreenHeight);
            obj.addProperty("enableGhost", enableGhost);
            obj.addProperty("companionSkin", companionSkin);

            GSON.toJson(obj, writer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void initDefaultsIfNeeded(int screenW, int screenH)
    {
        // After a successful load this does nothing, so stored settings are not replaced by
        // defaults.
        if (isInitialized) return;

        resetLayoutToDefaults(screenW, screenH);
        autoSpawnCompanion = true;
        locateCompanion = false;
        isCompanionUnsummoned = false;
        enableGhost = true;

        // Set before save so the saved state and later enforceScreenBounds calls treat the layout
        // as ready.
        isInitialized = true;

        // The defaults are saved at once so the next start loads them.
        save();
    }

    /**
     * Puts back the default layout only: positions, what is shown, health and avatar style.
     * Nothing is saved here.
     */
    public static void resetLayoutToDefaults(int screenW, int screenH)
    {
        avatarX = 0;
        // For a 320x240 screen this gives avatar (0,208), name (0,194), hp (34,220), armor
        // (244,218) and weapon (202,218).
        avatarY = screenH - 32;
        nameX = 0;
        nameY = screenH - 46;
        hpX = 34;
        hpY = screenH - 20;
        armorX = screenW - 76;
        armorY = screenH - 22;
        // The weapon box is 40 wide, so placing it 42 pixels left of the armor leaves a 2-pixel
        // gap.
        weaponX = armorX - 42;
        weaponY = screenH - 22;
        showAvatar = true;
        showName = true;
        showHp = true;
        showArmor = true;
        showWeapon = true;
        useRpgHealthBar = false;
        isCustomLayout = false;
        avatarStyle = 1;

        // Anchors are taken from the default pixels, using the name box for 58-pixel text (width
        // 64).
        captureAnchoredLayoutFromPixels(screenW, screenH, getNameBoxWidth(58));
    }

    /**
     * Pads the text width by 6 with a minimum of 6, then rounds odd results up to even: 58 gives
     * 64, 59 gives 66 and a negative width gives 6.
     */
    public static int getNameBoxWidth(int textW)
    {
        int w = Math.max(6, textW + 6);
        return w % 2 == 0 ? w : w + 1;
    }

    public static void enforceScreenBounds(int screenW, int screenH, int nameW)
    {
        // Before settings are loaded or defaulted, the pixel fields are left untouched.
        if (!isInitialized)
        {
            return;
        }

        // Sizes are raised to at least 1 and the name width to at least 6, the same floors capture
        // uses, so both compute the same ranges.
        int safeScreenW = Math.max(1, screenW);
        int safeScreenH = Math.max(1, screenH);
        int safeNameW = Math.max(6, nameW);

        if (!usesAnchoredLayout)
        {
            // Migration captures anchors and sets usesAnchoredLayout, and the save that follows
            // makes the next load take the anchored path.
            migrateLegacyLayoutToAnchors(safeScreenW, safeScreenH, safeNameW);
            save();
        }

        // The health bar is 54x16 in RPG style and 86x20 otherwise; these sizes, like the fixed
        // ones below, must match those in capture and migration or offsets will shift.
        int hpBarW = useRpgHealthBar ? 54 : 86;
        int hpBarH = useRpgHealthBar ? 16 : 20;

        // For example, a bottom-anchored avatar with offset 0 on a 240-high screen gets y = 240 -
        // 32 - 0 = 208.
        avatarX = positionFromAnchor(avatarAnchorRight, avatarXOffset, safeScreenW, 32);
        avatarY = positionFromAnchor(avatarAnchorBottom, avatarYOffset, safeScreenH, 32);
        nameX = positionFromAnchor(nameAnchorRight, nameXOffset, safeScreenW, safeNameW);
        nameY = positionFromAnchor(nameAnchorBottom, nameYOffset, safeScreenH, 14);
        // Toggling useRpgHealthBar changes the range: a bottom offset of 0 on a 240-high screen
        // gives y 220 for the plain bar and 224 for the RPG bar.
        hpX = positionFromAnchor(hpAnchorRight, hpXOffset, safeScreenW, hpBarW);
        hpY = positionFromAnchor(hpAnchorBottom, hpYOffset, safeScreenH, hpBarH);
        armorX = positionFromAnchor(armorAnchorRight, armorXOffset, safeScreenW, 76);
        armorY = positionFromAnchor(armorAnchorBottom, armorYOffset, safeScreenH, 22);
        weaponX = positionFromAnchor(weaponAnchorRight, weaponXOffset, safeScreenW, 40);
        weaponY = positionFromAnchor(weaponAnchorBottom, weaponYOffset, safeScreenH, 22);
    }

    /**
     * Clamps each pixel position inside the screen, then picks the nearer edge per axis and stores
     * the distance to it, recording the given screen size as the base size.
     */
    public static void captureAnchoredLayoutFromPixels(int screenW, int screenH, int nameW)
    {
        int safeScreenW = Math.max(1, screenW);
        int safeScreenH = Math.max(1, screenH);
        int safeNameW = Math.max(6, nameW);

        int hpBarW = useRpgHealthBar ? 54 : 86;
        int hpBarH = useRpgHealthBar ? 16 : 20;

        // Clamping comes first so offsets are measured from on-screen positions: an armor x of 300
        // on a 320-wide screen becomes 244, the largest x that fits 76 pixels.
        avatarX = clampPixel(avatarX, safeScreenW, 32);
        avatarY = clampPixel(avatarY, safeScreenH, 32);
        nameX = clampPixel(nameX, safeScreenW, safeNameW);
        nameY = clampPixel(nameY, safeScreenH, 14);
        hpX = clampPixel(hpX, safeScreenW, hpBarW);
        hpY = clampPixel(hpY, safeScreenH, hpBarH);
        armorX = clampPixel(armorX, safeScreenW, 76);
        armorY = clampPixel(armorY, safeScreenH, 22);
        weaponX = clampPixel(weaponX, safeScreenW, 40);
        weaponY = clampPixel(weaponY, safeScreenH, 22);

        // With the defaults on 320x240, armor x 244 exceeds half of its range 244, so it anchors
        // right with offset 0, and y 218 anchors bottom with offset 0.
        avatarAnchorRight = shouldAnchorToEnd(avatarX, safeScreenW, 32);
        avatarAnchorBottom = shouldAnchorToEnd(avatarY, safeScreenH, 32);
        avatarXOffset = offsetFromAnchor(avatarAnchorRight, avatarX, safeScreenW, 32);
        avatarYOffset = offsetFromAnchor(avatarAnchorBottom, avatarY, safeScreenH, 32);

        // The default name at y 194 with height 14 has range 226, so it anchors bottom with offset
        // 226 - 194 = 32, the built-in nameYOffset.
        nameAnchorRight = shouldAnchorToEnd(nameX, safeScreenW, safeNameW);
        nameAnchorBottom = shouldAnchorToEnd(nameY, safeScreenH, 14);
        nameXOffset = offsetFromAnchor(nameAnchorRight, nameX, safeScreenW, safeNameW);
        nameYOffset = offsetFromAnchor(nameAnchorBottom, nameY, safeScreenH, 14);

        hpAnchorRight = shouldAnchorToEnd(hpX, safeScreenW, hpBarW);
        hpAnchorBottom = shouldAnchorToEnd(hpY, safeScreenH, hpBarH);
        hpXOffset = offsetFromAnchor(hpAnchorRight, hpX, safeScreenW, hpBarW);
        hpYOffset = offsetFromAnchor(hpAnchorBottom, hpY, safeScreenH, hpBarH);

        armorAnchorRight = shouldAnchorToEnd(armorX, safeScreenW, 76);
        armorAnchorBottom = shouldAnchorToEnd(armorY, safeScreenH, 22);
        armorXOffset = offsetFromAnchor(armorAnchorRight, armorX, safeScreenW, 76);
        armorYOffset = offsetFromAnchor(armorAnchorBottom, armorY, safeScreenH, 22);

        weaponAnchorRight = shouldAnchorToEnd(weaponX, safeScreenW, 40);
        weaponAnchorBottom = shouldAnchorToEnd(weaponY, safeScreenH, 22);
        weaponXOffset = offsetFromAnchor(weaponAnchorRight, weaponX, safeScreenW, 40);
        weaponYOffset = offsetFromAnchor(weaponAnchorBottom, weaponY, safeScreenH, 22);

        usesAnchoredLayout = true;
        usesNormalizedLayout = false;
        // The base size is read back only by migration, as the resolution the stored layout was
        // made at.
        baseScreenWidth = safeScreenW;
        baseScreenHeight = safeScreenH;
    }

    private static void migrateLegacyLayoutToAnchors(int currentScreenW, int currentScreenH, int nameW)
    {
        // Old layouts are rebuilt at the resolution they were made at; anchors then carry them to
        // the current screen.
        int sourceScreenW = baseScreenWidth > 0 ? baseScreenWidth : currentScreenW;
        int sourceScreenH = baseScreenHeight > 0 ? baseScreenHeight : currentScreenH;
        int hpBarW = useRpgHealthBar ? 54 : 86;
        int hpBarH = useRpgHealthBar ? 16 : 20;

        // Without ratio data, the pixel fields loaded from the file are captured as they are
        // against the source size.
        if (usesNormalizedLayout)
        {
            // For example, a ratio of 0.5 on a 320-wide screen with a 32-wide avatar gives
            // round(0.5 * 288) = 144.
            avatarX = pixelFromRatio(avatarXRatio, sourceScreenW, 32);
            avatarY = pixelFromRatio(avatarYRatio, sourceScreenH, 32);
            nameX = pixelFromRatio(nameXRatio, sourceScreenW, nameW);
            nameY = pixelFromRatio(nameYRatio, sourceScreenH, 14);
            hpX = pixelFromRatio(hpXRatio, sourceScreenW, hpBarW);
            hpY = pixelFromRatio(hpYRatio, sourceScreenH, hpBarH);
            armorX = pixelFromRatio(armorXRatio, sourceScreenW, 76);
            armorY = pixelFromRatio(armorYRatio, sourceScreenH, 22);
            weaponX = pixelFromRatio(weaponXRatio, sourceScreenW, 40);
            weaponY = pixelFromRatio(weaponYRatio, sourceScreenH, 22);
        }

        // Capture runs at the source size, so the base size becomes that size; enforceScreenBounds
        // then places the elements on the current screen.
        captureAnchoredLayoutFromPixels(sourceScreenW, sourceScreenH, nameW);
    }

    private static void writeAnchor(JsonObject obj, String prefix, boolean anchorRight, boolean anchorBottom, int xOffset, int yOffset)
    {
        // Key names, such as hpAnchorRight for prefix hp, must match those that load and
        // hasAnchorFields read.
        obj.addProperty(prefix + "AnchorRight", anchorRight);
        obj.addProperty(prefix + "AnchorBottom", anchorBottom);
        obj.addProperty(prefix + "XOffset", xOffset);
        obj.addProperty(prefix + "YOffset", yOffset);
    }

    private static boolean hasAnchoredPositionFields(JsonObject obj)
    {
        // All five elements must have complete anchor data, or the whole file falls back to an
        // older format.
        return hasAnchorFields(obj, "avatar")
            && hasAnchorFields(obj, "name")
            && hasAnchorFields(obj, "hp")
            && hasAnchorFields(obj, "armor")
            && hasAnchorFields(obj, "weapon");
    }

    private static boolean hasAnchorFields(JsonObject obj, String prefix)
    {
        return obj.has(prefix + "AnchorRight")
            && obj.has(prefix + "AnchorBottom")
            && obj.has(prefix + "XOffset")
            && obj.has(prefix + "YOffset");
    }

    private static boolean hasNormalizedPositionFields(JsonObject obj)
    {
        return obj.has("avatarXRatio")
            && obj.has("avatarYRatio")
            && obj.has("nameXRatio")
            && obj.has("nameYRatio")
            && obj.has("hpXRatio")
            && obj.has("hpYRatio")
            && obj.has("armorXRatio")
            && obj.has("armorYRatio")
            && obj.has("weaponXRatio")
            && obj.has("weaponYRatio");
    }

    private static int getInt(JsonObject obj, String key, int fallback)
    {
        // The fallback covers only an absent key; a present value of another type throws, which
        // load catches.
        return obj.has(key) ? obj.get(key).getAsInt() : fallback;
    }

    private static int getNonNegativeInt(JsonObject obj, String key, int fallback)
    {
        return Math.max(0, getInt(obj, key, fallback));
    }

    private static boolean getBoolean(JsonObject obj, String key, boolean fallback)
    {
        return obj.has(key) ? obj.get(key).getAsBoolean() : fallback;
    }

    private static String getString(JsonObject obj, String key, String fallback)
    {
        return obj.has(key) ? obj.get(key).getAsString() : fallback;
    }

    private static float getRatio(JsonObject obj, String key, float fallback)
    {
        // An absent key returns the fallback unclamped; present values are clamped.
        if (!obj.has(key))
        {
            return fallback;
        }

        return clampRatio(obj.get(key).getAsFloat());
    }

    private static boolean shouldAnchorToEnd(int pixel, int screenSize, int elementSize)
    {
        // Chooses the far edge only past the midpoint of the free range: with range 288, pixel 144
        // stays left and 145 anchors right, as integer halving gives 144.
        int range = Math.max(0, screenSize - elementSize);
        return pixel > range / 2;
    }

    private static int offsetFromAnchor(boolean anchorRight, int pixel, int screenSize, int elementSize)
    {
        int range = Math.max(0, screenSize - elementSize);
        // With range 288, a right-anchored pixel of 250 gives offset 38.
        int offset = anchorRight ? range - pixel : pixel;
        return Math.max(0, offset);
    }

    /**
     * Turns an edge and offset back into a pixel inside 0 to range; an element larger than the
     * screen has range 0 and lands at 0.
     */
    private static int positionFromAnchor(boolean anchorRight, int offset, int screenSize, int elementSize)
    {
        int range = Math.max(0, screenSize - elementSize);
        // A right offset of 38 with a 32-wide element gives 288 - 38 = 250 on a 320-wide screen
        // and 168 - 38 = 130 on a 200-wide one, staying 38 pixels from the right.
        int position = anchorRight ? range - Math.max(0, offset) : Math.max(0, offset);
        return Math.max(0, Math.min(position, range));
    }

    private static int pixelFromRatio(float ratio, int screenSize, int elementSize)
    {
        // Ratio 0 puts the element at the start edge and 1 flush with the far edge, since the
        // range already subtracts the element size.
        int range = Math.max(0, screenSize - elementSize);
        return Math.round(clampRatio(ratio) * range);
    }

    private static int clampPixel(int pixel, int screenSize, int elementSize)
    {
        int range = Math.max(0, screenSize - elementSize);
        // Keeps the whole element on screen; when it is larger than the screen the result is 0.
        return Math.max(0, Math.min(pixel, range));
    }

    private static float clampRatio(float ratio)
    {
        return Math.max(0.0F, Math.min(1.0F, ratio));
    }
}
