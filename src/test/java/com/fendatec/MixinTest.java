package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionHudConfig;
import com.fendatec.client.ICompanionState;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Job 19: the mod's mixins, applied by the host, on the villager render state and the profession layer. */
class MixinTest extends GameTestBase {
    private static final int NO_PROFESSION_APRON = 0xFF4F7A28;

    /** Draws the state as the game draws a villager and counts the pixels of the profession layer's apron. */
    private int apronPixels(VillagerRenderState state) {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        new GuiGraphics(host.client, image).submitEntityRenderState(state, 40, new Vector3f(0, 1, 0),
                new Quaternionf().rotateZ((float) Math.PI), new Quaternionf(), 0, 0, 100, 100);
        int count = 0;
        for (int i = 0; i < 100 * 100; i++) {
            count += image.getRGB(i % 100, i / 100) == NO_PROFESSION_APRON ? 1 : 0;
        }
        return count;
    }

    @Test
    void everyVillagerStateCarriesTheCompanionFieldsAndSkinnedOnesHideTheirProfession() {
        VillagerRenderState state = new VillagerRenderState();
        state.entityType = EntityType.VILLAGER;
        state.villagerData = new VillagerData(BuiltInRegistries.VILLAGER_TYPE.get(VillagerType.PLAINS).orElseThrow(),
                BuiltInRegistries.VILLAGER_PROFESSION.get(VillagerProfession.NONE).orElseThrow(), 1);
        ICompanionState companion = (ICompanionState) state;
        assertFalse(companion.fendatec$isCompanion());
        assertEquals(-1, companion.fendatec$getEntityId());
        assertNull(companion.fendatec$getSkinTextureOverride());
        CompanionHudConfig.companionSkin = "default";
        assertTrue(apronPixels(state) > 0);

        companion.fendatec$setCompanion(true);
        assertTrue(apronPixels(state) > 0);
        CompanionHudConfig.companionSkin = "ninja";
        assertEquals(0, apronPixels(state));

        companion.fendatec$setCompanion(false);
        assertTrue(apronPixels(state) > 0);
        companion.fendatec$setSkinTextureOverride(ResourceLocation.fromNamespaceAndPath("fendatec", "skin_ninja"));
        assertEquals(0, apronPixels(state));
        CompanionHudConfig.companionSkin = "default";
    }
}
