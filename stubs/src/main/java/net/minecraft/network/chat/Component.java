// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.network.chat;

import java.util.List;
import java.util.stream.Collectors;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    // The component's own literal text, without its siblings.
    String getText();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    default String getString() {
        return getText() + getSiblings().stream().map(Component::getString).collect(Collectors.joining());
    }
}
