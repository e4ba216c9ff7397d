// Stand-in for the game's class (the real one can't be had here).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    // Boxed Byte/Short/Integer/Long/Float/Double keep their type where the format has one.
    T createNumeric(Number value);

    T createBoolean(boolean value);

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createNumeric));
    }

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            DataResult<IntStream.Builder> result = DataResult.success(IntStream.builder());
            for (T element : stream.toList()) {
                result = result.flatMap(b -> getNumberValue(element).map(n -> b.add(n.intValue())));
            }
            return result.map(IntStream.Builder::build);
        });
    }

    DataResult<Stream<T>> getStream(T input);

    /**
     * Keys are plain Strings here, not a MapLike as in DFU.
     */
    DataResult<Map<String, T>> getMap(T input);

    /**
     * DFU leaves this to each ops class; this default tries map, list, string, number, then
     * boolean, and gives out.empty() otherwise.
     */
    @SuppressWarnings("unchecked")
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (out == this) {
            return (U) input;
        }
        return getMap(input).map(map -> {
            Map<String, U> converted = new LinkedHashMap<>();
            map.forEach((key, value) -> converted.put(key, convertTo(out, value)));
            return out.createMap(converted);
        }).result()
                .or(() -> getStream(input).map(s -> out.createList(s.map(e -> convertTo(out, e)))).result())
                .or(() -> getStringValue(input).map(out::createString).result())
                .or(() -> getNumberValue(input).map(out::createNumeric).result())
                .or(() -> getBooleanValue(input).map(out::createBoolean).result())
                .orElseGet(out::empty);
    }
}
