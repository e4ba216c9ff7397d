// Stand-in for the game's class (the real one can't be had here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Parses one space-separated token.
    T parse(String token) throws CommandSyntaxException;
}
