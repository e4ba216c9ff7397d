// Stand-in for the game's class (the real one can't be had here).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.IntStream;

public interface Codec<A> {
    Codec<String> STRING = of(DynamicOps::getStringValue, (ops, value) -> DataResult.success(ops.createString(value)));
    Codec<Boolean> BOOL = of(DynamicOps::getBooleanValue, (ops, value) -> DataResult.success(ops.createBoolean(value)));
    Codec<Byte> BYTE = number(Number::byteValue);
    Codec<Short> SHORT = number(Number::shortValue);
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<IntStream> INT_STREAM = of(DynamicOps::getIntStream, (ops, value) -> DataResult.success(ops.createIntList(value)));

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return encode(value, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(
                (ops, map) -> map.containsKey(name) ? parse(ops, map.get(name)) : DataResult.error(() -> "No key " + name + " in " + map),
                (ops, value) -> encodeStart(ops, value).map(t -> Map.of(name, t)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(
                (ops, map) -> map.containsKey(name) ? parse(ops, map.get(name)).map(Optional::of) : DataResult.success(Optional.empty()),
                (ops, value) -> value.isPresent() ? encodeStart(ops, value.get()).map(t -> Map.of(name, t)) : DataResult.success(Map.of()));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return new MapCodec<>(
                (ops, map) -> field.decode(ops, map).map(value -> value.orElse(defaultValue)),
                (ops, value) -> field.encode(Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value), ops));
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <B> Codec<B> flatXmap(Function<A, DataResult<B>> to, Function<B, DataResult<A>> from) {
        return of((ops, input) -> parse(ops, input).flatMap(to), (ops, value) -> from.apply(value).flatMap(a -> encodeStart(ops, a)));
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> comapFlatMap(Function<A, DataResult<B>> to, Function<B, A> from) {
        return flatXmap(to, b -> DataResult.success(from.apply(b)));
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return of((ops, input) -> ops.getStream(input).flatMap(stream -> {
            DataResult<List<A>> result = DataResult.success(new ArrayList<>());
            for (Object item : stream.toList()) {
                // Fails on the first element that does not decode and returns no list, while DFU's
                // list codec reports the error together with the elements that did decode.
                result = result.flatMap(list -> element.parse(ops, item).map(a -> {
                    list.add(a);
                    return list;
                }));
            }
            return result;
        }), (ops, values) -> {
            DataResult<List<Object>> result = DataResult.success(new ArrayList<>());
            for (A value : values) {
                result = result.flatMap(list -> element.encodeStart(ops, value).map(t -> {
                    list.add(t);
                    return list;
                }));
            }
            return result.map(list -> ops.createList(list.stream()));
        });
    }

    // Builds a codec from plain functions; the ops' own type is seen as Object inside them.
    @SuppressWarnings("unchecked")
    static <A> Codec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> decoder,
            BiFunction<DynamicOps<Object>, A, DataResult<Object>> encoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            // The prefix argument is ignored, so output is never merged into an existing value as
            // DFU's codecs do.
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return (DataResult<T>) encoder.apply((DynamicOps<Object>) ops, input);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> cast) {
        return of((ops, input) -> ops.getNumberValue(input).map(cast), (ops, value) -> DataResult.success(ops.createNumeric(value)));
    }
}
