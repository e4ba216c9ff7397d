// Stand-in for the game's class (the real one can't be had here).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

// Reads its fields from, and writes them as, a String-keyed map of the ops' values.
@SuppressWarnings("unchecked")
public final class MapCodec<A> {
    private final BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<A>> decoder;
    private final BiFunction<DynamicOps<Object>, A, DataResult<Map<String, Object>>> encoder;

    public MapCodec(BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<A>> decoder,
            BiFunction<DynamicOps<Object>, A, DataResult<Map<String, Object>>> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /**
     * Takes a String-keyed Map here, while DataFixerUpper's MapCodec decodes from a MapLike keyed
     * by values of the ops' own type.
     */
    public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
        return decoder.apply((DynamicOps<Object>) ops, (Map<String, Object>) input);
    }

    public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops) {
        return (DataResult<Map<String, T>>) (DataResult<?>) encoder.apply((DynamicOps<Object>) ops, input);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public Codec<A> codec() {
        return Codec.of((ops, input) -> ops.getMap(input).flatMap(map -> decoder.apply(ops, map)),
                (ops, value) -> encoder.apply(ops, value).map(ops::createMap));
    }
}
