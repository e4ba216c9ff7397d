// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    // Both directions copy, so a result never shares tags with its input.
    public static final Codec<CompoundTag> CODEC = Codec.of(
            (ops, input) -> ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag tag
                    ? DataResult.success(tag.copy()) : DataResult.error(() -> "Not a compound tag: " + input),
            (ops, tag) -> DataResult.success(NbtOps.INSTANCE.convertTo(ops, tag.copy())));

    /**
     * Keeps insertion order, so keySet and toString follow put order, whereas the game's
     * CompoundTag keeps its entries in a plain HashMap with no set order.
     */
    final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /**
     * Stores a null tag without complaint in this stub, whereas the game's CompoundTag.put throws
     * IllegalArgumentException for a null value.
     */
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    public void putByte(String key, byte value) {
        put(key, new ByteTag(value));
    }

    public void putShort(String key, short value) {
        put(key, new ShortTag(value));
    }

    public void putInt(String key, int value) {
        put(key, new IntTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new LongTag(value));
    }

    public void putFloat(String key, float value) {
        put(key, new FloatTag(value));
    }

    public void putDouble(String key, double value) {
        put(key, new DoubleTag(value));
    }

    public void putBoolean(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public void putIntArray(String key, int[] value) {
        put(key, new IntArrayTag(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag remove(String key) {
        return tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    // Nested compounds are merged key by key; anything else is replaced by a copy.
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof CompoundTag compound && get(key) instanceof CompoundTag existing) {
                existing.merge(compound);
            } else {
                put(key, tag.copy());
            }
        });
        return this;
    }

    private Optional<Tag> find(String key) {
        return Optional.ofNullable(tags.get(key));
    }

    public Optional<String> getString(String key) {
        return find(key).flatMap(Tag::asString);
    }

    public Optional<Byte> getByte(String key) {
        return find(key).flatMap(Tag::asByte);
    }

    public Optional<Short> getShort(String key) {
        return find(key).flatMap(Tag::asShort);
    }

    public Optional<Integer> getInt(String key) {
        return find(key).flatMap(Tag::asInt);
    }

    public Optional<Long> getLong(String key) {
        return find(key).flatMap(Tag::asLong);
    }

    public Optional<Float> getFloat(String key) {
        return find(key).flatMap(Tag::asFloat);
    }

    public Optional<Double> getDouble(String key) {
        return find(key).flatMap(Tag::asDouble);
    }

    public Optional<Boolean> getBoolean(String key) {
        return find(key).flatMap(Tag::asBoolean);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return find(key).flatMap(Tag::asCompound);
    }

    public Optional<ListTag> getList(String key) {
        return find(key).flatMap(Tag::asList);
    }

    public String getStringOr(String key, String defaultValue) {
        return getString(key).orElse(defaultValue);
    }

    public byte getByteOr(String key, byte defaultValue) {
        return getByte(key).orElse(defaultValue);
    }

    public short getShortOr(String key, short defaultValue) {
        return getShort(key).orElse(defaultValue);
    }

    public int getIntOr(String key, int defaultValue) {
        return getInt(key).orElse(defaultValue);
    }

    public long getLongOr(String key, long defaultValue) {
        return getLong(key).orElse(defaultValue);
    }

    public float getFloatOr(String key, float defaultValue) {
        return getFloat(key).orElse(defaultValue);
    }

    public double getDoubleOr(String key, double defaultValue) {
        return getDouble(key).orElse(defaultValue);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return getBoolean(key).orElse(defaultValue);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public ListTag getListOrEmpty(String key) {
        return getList(key).orElseGet(ListTag::new);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return find(key).flatMap(tag -> codec.parse(NbtOps.INSTANCE, tag).result());
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    @Override
    public Optional<CompoundTag> asCompound() {
        return Optional.of(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quote(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
