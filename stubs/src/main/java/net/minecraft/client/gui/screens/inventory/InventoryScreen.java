// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Only the static entity-preview helper; the game's class is the player's inventory container
 * screen.
 */
public class InventoryScreen {
    private static final VillagerRenderer VILLAGERS = new VillagerRenderer();

    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        float yaw = (float) Math.atan(((x1 + x2) / 2f - mouseX) / 40f);
        float pitch = (float) Math.atan(((y1 + y2) / 2f - mouseY) / 40f);
        // The state comes from the entity's renderer; villagers are the only entities shown here.
        LivingEntityRenderState state = VILLAGERS.createRenderState((Villager) entity, 1.0f);
        state.bodyRot = 180 + yaw * 20;
        state.yRot = yaw * 40;
        state.xRot = -pitch * 20;
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI).rotateX((float) Math.toRadians(pitch * 20));
        Vector3f translation = new Vector3f(0, entity.getBbHeight() / 2 + yOffset, 0);
        g.submitEntityRenderState(state, scale, translation, rotation, new Quaternionf(), x1, y1, x2, y2);
    }
}
