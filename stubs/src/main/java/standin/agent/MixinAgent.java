// Stand-in host (the game and its loader can't be had here): a Java agent that applies the mods' mixin configs.
package standin.agent;

import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

import standin.ModLoader;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        PrintStream out = System.out;
        System.setOut(System.err); // Mixin's log lines would corrupt Surefire's fork channel
        try {
            MixinBootstrap.init();
            for (String config : ModLoader.mixinConfigs(MixinAgent.class.getClassLoader())) {
                Mixins.addConfiguration(config);
            }
            // Moves Mixin straight to the DEFAULT phase through its private gotoPhase, whereas a
            // game launcher goes through the earlier phases while it starts up.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer mixins = ((StandInMixinService) MixinService.getService()).transformer();
            inst.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain pd, byte[] bytes) {
                    try {
                        return loader == null || name == null ? null : mixins.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        return null;
                    }
                }
            });
        } finally {
            System.setOut(out);
        }
    }
}
