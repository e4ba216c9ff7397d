// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createString(String value) {
        return new StringTag(value);
    }

    // Boxed Java numbers keep their tag type; other numbers (e.g. parsed JSON) become int, long or double.
    @Override
    public Tag createNumeric(Number value) {
        // The game's NbtOps turns every number passed here into a double tag and keeps types
        // through its separate createByte, createInt and similar overrides instead.
        if (value instanceof Byte b) return new ByteTag(b);
        if (value instanceof Short s) return new ShortTag(s);
        if (value instanceof Integer i) return new IntTag(i);
        if (value instanceof Long l) return new LongTag(l);
        if (value instanceof Float f) return new FloatTag(f);
        if (value instanceof Double d) return new DoubleTag(d);
        long whole = value.longValue();
        if (value.doubleValue() != whole) return new DoubleTag(value.doubleValue());
        return whole == (int) whole ? new IntTag((int) whole) : new LongTag(whole);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    // Non-empty lists of only bytes, ints or longs become the matching array tag.
    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        byte type = list.isEmpty() ? 0 : list.get(0).getId();
        if (list.stream().anyMatch(tag -> tag.getId() != type)) {
            return list;
        }
        if (type == 1) {
            byte[] bytes = new byte[list.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = ((ByteTag) list.get(i)).value();
            }
            return new ByteArrayTag(bytes);
        }
        if (type == 3) return new IntArrayTag(list.stream().mapToInt(tag -> ((IntTag) tag).value()).toArray());
        if (type == 4) return new LongArrayTag(list.stream().mapToLong(tag -> ((LongTag) tag).value()).toArray());
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return found(input.asString(), "string", input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return found(input.asNumber(), "number", input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof IntArrayTag tag) return DataResult.success(IntStream.of(tag.value()).mapToObj(IntTag::new));
        if (input instanceof LongArrayTag tag) return DataResult.success(LongStream.of(tag.value()).mapToObj(LongTag::new));
        if (input instanceof ByteArrayTag tag) {
            return DataResult.success(IntStream.range(0, tag.value().length).mapToObj(i -> new ByteTag(tag.value()[i])));
        }
        return found(input.asList().map(ListTag::stream), "list", input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return found(input.asCompound().map(tag -> Collections.unmodifiableMap(tag.tags)), "compound", input);
    }

    private static <R> DataResult<R> found(Optional<R> value, String kind, Tag input) {
        return value.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a " + kind + ": " + input));
    }
}
