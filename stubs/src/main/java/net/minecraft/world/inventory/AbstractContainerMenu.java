// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Menu stub without syncing: broadcastChanges does nothing, where the game sends changed slots and
 * the carried stack to listening players.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void broadcastChanges() {
    }

    public void removed(Player player) {
        // Whatever the inventory can't hold is discarded here; the game drops it at the player.
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Left click takes or places the whole stack, right click half or one; a refused stack stays carried. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Clicks outside the slot list, including the game's click-outside index, are ignored here
        // instead of throwing the carried stack.
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) {
                quickMoveStack(player, slotId);
            }
            return;
        }
        // Swap, clone, throw, drag and double-click kinds do nothing here; the game handles each
        // of them.
        if (type != ClickType.PICKUP) {
            return;
        }
        ItemStack here = slot.getItem();
        if (carried.isEmpty()) {
            if (!here.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
            }
        } else if (slot.mayPlace(carried)) {
            if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, carried)) {
                int room = slot.getMaxStackSize(carried) - here.getCount();
                int moved = Math.min(Math.max(0, room), button == 0 ? carried.getCount() : 1);
                if (moved > 0) {
                    slot.set(here.isEmpty() ? carried.copyWithCount(moved) : here.copyWithCount(here.getCount() + moved));
                    carried.shrink(moved);
                    if (carried.isEmpty()) {
                        carried = ItemStack.EMPTY;
                    }
                }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                slot.set(carried);
                carried = here;
            }
        }
    }

    /** Merges the stack into slots [start, end): first onto matching stacks, then into empty slots that accept it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < limit) {
                    int count = Math.min(stack.getCount(), limit - here.getCount());
                    slot.set(here.copyWithCount(here.getCount() + count));
                    stack.shrink(count);
                    moved = true;
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    int count = Math.min(stack.getCount(), limit);
                    slot.set(stack.copyWithCount(count));
                    stack.shrink(count);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
