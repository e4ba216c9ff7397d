// Stand-in for the game's class (the real one can't be had here).
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public static final Map<ResourceLocation, GuiLayer> LAYERS = new LinkedHashMap<>();

    public void registerAboveAll(ResourceLocation id, GuiLayer layer) {
        LAYERS.remove(id);
        LAYERS.put(id, layer);
    }
}
