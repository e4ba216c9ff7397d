/*
 * A Villager subtype that adds no behaviour; its constructor only passes the type and level to
 * Villager.
 */
package com.fendatec.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class CompanionEntity extends Villager {
    public CompanionEntity(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }
}
