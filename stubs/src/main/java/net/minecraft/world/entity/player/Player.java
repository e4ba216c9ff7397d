// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Player stub with no game mode: isCreative always answers false, where the game derives it from
 * the game mode. An attack deals a flat 1 damage, where the game scales it by attributes, critical
 * hits and enchantments.
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public boolean isCreative() {
        return false;
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** The loader's form: what extraData writes reaches the client's menu factory. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    /**
     * Fixed at 3.0 here; the game reads the entity interaction range attribute, whose default is
     * 3.
     */
    public double entityInteractionRange() {
        return 3.0;
    }

    /** Reach is measured from the eyes to the nearest point of the target's box. */
    public boolean canInteractWithEntity(Entity entity, double buffer) {
        AABB box = entity.getBoundingBox();
        double ex = getX(), ey = getEyeY(), ez = getZ();
        double dx = Math.max(Math.max(box.minX - ex, 0), ex - box.maxX);
        double dy = Math.max(Math.max(box.minY - ey, 0), ey - box.maxY);
        double dz = Math.max(Math.max(box.minZ - ez, 0), ez - box.maxZ);
        double reach = entityInteractionRange() + buffer;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    /** A left click on an entity. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return;
        }
        swing(InteractionHand.MAIN_HAND);
        target.hurt(damageSources().playerAttack(this), 1.0F);
    }

    /** A right click on an entity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled()) {
            return InteractionResult.SUCCESS;
        }
        return target instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    protected void tickDeath() {
        deathTime++;
    }
}
