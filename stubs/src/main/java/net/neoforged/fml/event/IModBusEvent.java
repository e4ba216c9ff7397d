// Stand-in for the game's class (the real one can't be had here).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
