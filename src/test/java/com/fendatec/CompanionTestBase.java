package com.fendatec;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.BeforeEach;

/** A player has logged in for the first time and got a companion. */
public abstract class CompanionTestBase extends GameTestBase {
    protected ServerPlayer owner;
    protected Villager companion;

    @BeforeEach
    void spawnCompanion() {
        owner = host.login("Alice");
        companion = companionsOf(owner).get(0);
    }
}
