// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() {
        return msgId;
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    /**
     * Builds fixed English literals from the message id, whereas the game's class returns
     * translatable death messages keyed by damage type.
     */
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String victim = killed.getDisplayName().getString();
        if (causingEntity == null) {
            return Component.literal(victim + (msgId.equals("magic") ? " was killed by magic" : " died"));
        }
        String verb = msgId.equals("arrow") ? " was shot by " : " was slain by ";
        return Component.literal(victim + verb + causingEntity.getDisplayName().getString());
    }
}
