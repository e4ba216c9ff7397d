// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data of one level: read through its type's codec from data/<id>.dat, written back when dirty. */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> read(type));
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = dataFolder.resolve(type.id() + ".dat");
        if (Files.exists(file)) {
            try {
                // Read uncompressed and with no data fixing, whereas the game stores these files
                // gzip-compressed.
                Tag data = NbtIo.read(file).get("data");
                if (data != null) {
                    return type.codec().parse(NbtOps.INSTANCE, data).getOrThrow();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return type.constructor().get();
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.put("data", ((SavedDataType<SavedData>) type).codec().encodeStart(NbtOps.INSTANCE, data).getOrThrow());
                try {
                    Files.createDirectories(dataFolder);
                    // Written uncompressed and at once, where the game writes compressed files.
                    NbtIo.write(root, dataFolder.resolve(type.id() + ".dat"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
