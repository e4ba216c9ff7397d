// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;

// A plain literal is a bare string; anything else is {"text", "color", "bold", "extra"}.
public final class ComponentSerialization {
    /**
     * Unlike the game's codec, this one does not accept a list of components as input, and it
     * handles only literal text, colour, bold and extra, with no other content kinds or style
     * fields.
     */
    public static final Codec<Component> CODEC = Codec.of(
            (ops, input) -> {
                DataResult<String> text = ops.getStringValue(input);
                return text.isSuccess() ? text.<Component>map(Component::literal) : ComponentSerialization.MAP.parse(ops, input);
            },
            (ops, component) -> component.getStyle().isEmpty() && component.getSiblings().isEmpty()
                    ? DataResult.success(ops.createString(component.getText()))
                    : ComponentSerialization.MAP.encodeStart(ops, component));

    private static final Codec<Integer> COLOR = Codec.STRING.comapFlatMap(ComponentSerialization::parseColor, ComponentSerialization::colorName);

    private static final Codec<Component> MAP = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("text", "").forGetter(Component::getText),
            COLOR.optionalFieldOf("color").forGetter(c -> Optional.ofNullable(c.getStyle().color())),
            Codec.BOOL.optionalFieldOf("bold").forGetter(c -> Optional.ofNullable(c.getStyle().bold())),
            CODEC.listOf().optionalFieldOf("extra", List.of()).forGetter(Component::getSiblings)
    ).apply(instance, (text, color, bold, extra) -> {
        MutableComponent component = Component.literal(text).withStyle(new Style(color.orElse(null), bold.orElse(null)));
        extra.forEach(component::append);
        return component;
    }));

    private ComponentSerialization() {
    }

    private static DataResult<Integer> parseColor(String name) {
        if (name.matches("#[0-9A-Fa-f]{6}")) {
            return DataResult.success(Integer.parseInt(name.substring(1), 16));
        }
        return Arrays.stream(ChatFormatting.values()).filter(f -> f.isColor() && f.name().equalsIgnoreCase(name)).findFirst()
                .map(f -> DataResult.success(f.getColor())).orElseGet(() -> DataResult.error(() -> "Unknown color: " + name));
    }

    private static String colorName(Integer rgb) {
        return Arrays.stream(ChatFormatting.values()).filter(f -> rgb.equals(f.getColor())).findFirst()
                .map(f -> f.name().toLowerCase(Locale.ROOT)).orElseGet(() -> String.format("#%06X", rgb));
    }
}
