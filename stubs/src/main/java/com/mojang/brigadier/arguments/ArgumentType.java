// Stand-in for the game's own class (Minecraft/Mojang libraries can't be had here): called members only.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Parses one space-separated token.
    T parse(String token) throws CommandSyntaxException;
}
