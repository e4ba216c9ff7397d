package com.fendatec.ai;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

/**
 * Behaviour depends on "CompanionState", which defaults to 0: 0 only teleports, 1 waits and
 * watches the owner, and 2 walks after the owner.
 */
public class FollowOwnerGoal extends Goal {
    private final Villager villager;
    private final UUID ownerUUID;
    private Player owner;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    
    private int timeToRecalcPath;
    
    // --- TRACKING FOR CASUAL RETURN ---
    private boolean isCasualReturn = false;

    // --- TELEPORT TIMER ---
    private long nextTeleportTick = 0;

    public FollowOwnerGoal(Villager villager, UUID ownerUUID, double speed, float startDistance, float stopDistance) {
        this.villager = villager;
        this.ownerUUID = ownerUUID;
        this.speedModifier = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The owner is looked up on every check, so a respawned or re-logged owner is followed.
        this.owner = villager.level().getPlayerByUUID(ownerUUID);
        if (this.owner == null || this.owner.isSpectator()) return false;

        int state = villager.getPersistentData().getIntOr("CompanionState", 0);
        
        // State 1, waiting: stay in place and look at the owner
        if (state == 1) {
            // Clearing the timer here makes state 0 schedule a fresh delay when it resumes.
            nextTeleportTick = 0; // Reset teleport timer when waiting
            return true; 
        }
        
        // State 0, inventory / siesta: 
        // NEVER follow player. ONLY teleport periodically.
        if (state == 0) {
            // In state 0 the goal never starts. Teleports happen as side effects each time canUse
            // is polled.
            long currentTick = villager.level().getGameTime();

            // Initialize timer if needed
            if (nextTeleportTick == 0) {
                // Set next teleport: 2.5 to 3 minutes
                int randomOffset = 3000 + villager.getRandom().nextInt(601); 
                nextTeleportTick = currentTick + randomOffset;
            }

            // Check Periodic Teleport (Approx every 3 mins)
            if (currentTick >= nextTeleportTick) {
                teleportToOwner();
                // Reset timer
                int randomOffset = 3000 + villager.getRandom().nextInt(601); 
                nextTeleportTick = currentTick + randomOffset;
            }
            
            // "Catch Up" Teleport (ONLY if too far away)
            // This handles cases where the player runs away or flies.
            // If the player stays nearby (e.g. behind a wall/chest), we do NOTHING.
            if (villager.distanceToSqr(owner) > 1600.0) { // 40 blocks squared
                teleportToOwner();
                // Reset periodic timer since we just teleported
                int randomOffset = 3000 + villager.getRandom().nextInt(601); 
                nextTeleportTick = currentTick + randomOffset;
            }
            
            // NEVER run Pathfinding logic in Inventory State
            return false;
        }

        // State 2, follow active state (normal following)
        if (state == 2) {
            // Reset teleport timer when actively following
            nextTeleportTick = 0;

            double distanceSqr = villager.distanceToSqr(owner);
            
            // Normal Follow: If beyond the start distance, start moving
            if (distanceSqr > (startDistance * startDistance)) {
                isCasualReturn = false; // Urgent return
                return true;
            }
            
            // Casual Follow Logic:
            // If within the start distance but beyond the stop distance, randomly decide to move back
            if (distanceSqr > (stopDistance * stopDistance)) {
                // Random chance (approx 1.25% per tick) to trigger walking closer
                if (villager.getRandom().nextInt(80) == 0) {
                    isCasualReturn = true; // Casual return
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        int state = villager.getPersistentData().getIntOr("CompanionState", 0);
        // Waiting continues until the state changes. Following continues until the companion is
        // within stopDistance.
        if (state == 1) return true;
        if (state == 0) return false;
        
        // owner is non-null here because canUse had to find it first.
        double distanceSqr = villager.distanceToSqr(owner);
        return distanceSqr > (stopDistance * stopDistance); 
    }

    @Override
    public void start() {
        this.timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        villager.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (owner == null) return;
        
        int state = villager.getPersistentData().getIntOr("CompanionState", 0);

        if (state == 1) {
            villager.getNavigation().stop();
            // Erasing WALK_TARGET keeps the villager brain from walking away while waiting.
            villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            villager.getLookControl().setLookAt(owner, 10.0F, villager.getMaxHeadXRot());
            return;
        }
        
        if (state == 2) { 
            double distanceSqr = villager.distanceToSqr(owner);

            // Casual Look: If we are walking back, ensure we look at player too
            if (distanceSqr <= 25.0) {
                // Keep looking at owner while close
                villager.getLookControl().setLookAt(owner, 10.0F, villager.getMaxHeadXRot());
            }

            // Update Path
            if (--this.timeToRecalcPath <= 0) {
                // The path is recomputed every 10 ticks, adjusted for the goal tick rate, rather
                // than on every tick.
                this.timeToRecalcPath = this.adjustedTickDelay(10);
                
                if (!villager.isLeashed() && !villager.isPassenger()) {
                    // If casual return, move slowly. If urgent, move fast.
                    if (isCasualReturn) {
                        villager.getNavigation().moveTo(owner, this.speedModifier * 0.7); // Slower
                    } else {
                        villager.getNavigation().moveTo(owner, this.speedModifier);
                    }
                }
            }
        }
    }

    // --- HELPER: Teleport to Safe Spot ---
    private void teleportToOwner() {
        BlockPos ownerPos = owner.blockPosition();
        
        // Try to find a spot near the player
        for (int i = 0; i < 10; ++i) {
            // Random offset -3 to 3
            int dx = villager.getRandom().nextInt(7) - 3;
            int dz = villager.getRandom().nextInt(7) - 3;
            int dy = villager.getRandom().nextInt(3) - 1; // Up/Down a bit

            BlockPos targetPos = ownerPos.offset(dx, dy, dz);

            // Check if destination is valid (Solid ground, 2 blocks air)
            if (villager.level().getBlockState(targetPos.below()).blocksMotion() &&
                villager.level().isEmptyBlock(targetPos) &&
                villager.level().isEmptyBlock(targetPos.above())) {
                
                villager.teleportTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
                villager.getNavigation().stop();
                return;
            }
        }

        // Fallback: Just teleport to player position if no specific spot found
        villager.teleportTo(owner.getX(), owner.getY(), owner.getZ());
        villager.getNavigation().stop();
    }
}
