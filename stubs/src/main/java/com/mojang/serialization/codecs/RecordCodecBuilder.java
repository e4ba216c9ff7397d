// Stand-in for the game's class (the real one can't be had here).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

// One field of a record: its map codec and how to get its value from the record.
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private DataResult<Map<String, Object>> encodeField(DynamicOps<Object> ops, O object) {
        return codec.encode(getter.apply(object), ops);
    }

    public static final class Instance<O> {
        @SafeVarargs
        private <P extends Product<O>> P with(P product, RecordCodecBuilder<O, ?>... fields) {
            product.fields = List.of(fields);
            return product;
        }

        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return with(new P1<>(), a);
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return with(new P2<>(), a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) {
            return with(new P3<>(), a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return with(new P4<>(), a, b, c, d);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return with(new P5<>(), a, b, c, d, e);
        }

        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e,
                RecordCodecBuilder<O, F> f) {
            return with(new P6<>(), a, b, c, d, e, f);
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return with(new P7<>(), a, b, c, d, e, f, g);
        }

        /**
         * At most eight fields can be grouped here, while DataFixerUpper's Instance has group
         * overloads for up to sixteen.
         */
        public <A, B, C, D, E, F, G, H> P8<O, A, B, C, D, E, F, G, H> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h) {
            return with(new P8<>(), a, b, c, d, e, f, g, h);
        }
    }

    // The grouped fields; apply() turns them and a constructor into the record's map codec.
    abstract static class Product<O> {
        List<RecordCodecBuilder<O, ?>> fields;

        MapCodec<O> build(Function<Object[], O> constructor) {
            return new MapCodec<>((ops, map) -> {
                DataResult<Object[]> result = DataResult.success(new Object[fields.size()]);
                for (int i = 0; i < fields.size(); i++) {
                    int index = i;
                    // Each field decodes only if every field before it succeeded, so a record with
                    // several bad fields reports just the first error; DataFixerUpper's builder
                    // merges the errors of all failing fields.
                    result = result.flatMap(values -> fields.get(index).codec.decode(ops, map).map(value -> {
                        values[index] = value;
                        return values;
                    }));
                }
                return result.map(constructor);
            }, (ops, object) -> {
                DataResult<Map<String, Object>> result = DataResult.success(new LinkedHashMap<>());
                for (RecordCodecBuilder<O, ?> field : fields) {
                    result = result.flatMap(out -> field.encodeField(ops, object).map(values -> {
                        out.putAll(values);
                        return out;
                    }));
                }
                return result;
            });
        }
    }

    public static final class P1<O, A> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function<A, O> function) {
            return build(v -> function.apply((A) v[0]));
        }
    }

    public static final class P2<O, A, B> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1]));
        }
    }

    public static final class P3<O, A, B, C> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public static final class P4<O, A, B, C, D> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    public static final class P5<O, A, B, C, D, E> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    public static final class P6<O, A, B, C, D, E, F> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function6<A, B, C, D, E, F, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]));
        }
    }

    public static final class P7<O, A, B, C, D, E, F, G> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    public static final class P8<O, A, B, C, D, E, F, G, H> extends Product<O> {
        public MapCodec<O> apply(Instance<O> instance, Function8<A, B, C, D, E, F, G, H, O> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7]));
        }
    }
}
