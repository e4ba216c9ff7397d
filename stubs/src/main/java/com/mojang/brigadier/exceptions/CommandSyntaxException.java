// Stand-in for the game's own class (Minecraft/Mojang libraries can't be had here): called members only.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
