// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.VANILLA;
    public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.VANILLA;

    private FeatureFlags() {
    }
}
