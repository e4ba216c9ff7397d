// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    public Component overlayMessage;

    public ResourceLocation getMobEffectSprite(Holder<MobEffect> effect) {
        String name = effect.unwrapKey().map(k -> k.location().getPath()).orElse("missing");
        return ResourceLocation.withDefaultNamespace("mob_effect/" + name);
    }

    public ChatComponent getChat() {
        return chat;
    }

    /**
     * animateColor is ignored here; the game uses it to cycle the message's colour.
     */
    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
    }
}
