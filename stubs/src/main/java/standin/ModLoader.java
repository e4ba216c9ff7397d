// Stand-in host (the game and its loader can't be had here): loads mods the way NeoForge does.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Reads every META-INF/neoforge.mods.toml on the class path, builds each @Mod class with its own mod bus and a
 * ModContainer, and registers the @EventBusSubscriber classes meant for the running side: a listener goes to the
 * mod bus when its event is an IModBusEvent, else to the game bus. Then it posts the registry, client setup
 * and payload registration events.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    /**
     * Matches every config = "..." line anywhere in the file, while NeoForge takes mixin configs
     * only from the [[mixins]] entries.
     */
    private static final Pattern MIXIN_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD_DESC = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<String> SUBSCRIBERS = new ArrayList<>();
    private static Dist dist;

    private ModLoader() {
    }

    /**
     * Posts no FMLConstructModEvent or FMLCommonSetupEvent, which NeoForge's loader fires on both
     * sides, so mods see only the registry, client and payload events below, in this order.
     */
    public static synchronized void load(Dist side) {
        if (dist != null) {
            return;
        }
        dist = side;
        Bootstrap.bootStrap();
        try {
            // Finds mods only through mods.toml files on the class path, whereas NeoForge also
            // loads mod jars from the mods folder.
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                loadMods(toml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (Registry<?> registry : BuiltInRegistries.all()) {
            postModBus(new RegisterEvent(registry.key()));
        }
        if (side.isClient()) {
            postModBus(new RegisterGuiLayersEvent());
            postModBus(new RegisterMenuScreensEvent());
            postModBus(new FMLClientSetupEvent()).runQueuedWork();
        }
        postModBus(new RegisterPayloadHandlersEvent());
    }

    public static Dist dist() {
        return dist;
    }

    public static List<ModContainer> mods() {
        return MODS;
    }

    public static List<String> subscribers() {
        return SUBSCRIBERS;
    }

    /** The mixin configs named in every mods.toml on the class path. */
    public static List<String> mixinConfigs(ClassLoader loader) throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Matcher m = MIXIN_CONFIG.matcher(read(toml));
            while (m.find()) {
                configs.add(m.group(1));
            }
        }
        return configs;
    }

    public static <T extends Event & IModBusEvent> T postModBus(T event) {
        // Posts to each mod's bus in turn on the calling thread, while NeoForge dispatches setup
        // events such as FMLClientSetupEvent to mods in parallel.
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(event);
        }
        return event;
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void loadMods(URL toml) throws IOException, ClassNotFoundException {
        List<String> modIds = new ArrayList<>();
        // Splits the text on [[ and matches the id with a regex instead of parsing TOML, so only a
        // section whose text begins exactly with mods]] yields an id.
        for (String section : read(toml).split("\\[\\[")) {
            Matcher m = MOD_ID.matcher(section);
            if (section.startsWith("mods]]") && m.find()) {
                modIds.add(m.group(1));
            }
        }
        List<String[]> annotated = scan(toml);
        for (String modId : modIds) {
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModContainer container = new ModContainer(modId, modBus);
            MODS.add(container);
            for (String[] found : annotated) {
                Class<?> type = Class.forName(found[0].replace('/', '.'), false, ModLoader.class.getClassLoader());
                if (found[1].equals(MOD_DESC) && type.getAnnotation(Mod.class).value().equals(modId)) {
                    construct(type, modBus, container);
                }
            }
            for (String[] found : annotated) {
                Class<?> type = Class.forName(found[0].replace('/', '.'), false, ModLoader.class.getClassLoader());
                EventBusSubscriber sub = found[1].equals(SUBSCRIBER_DESC) ? type.getAnnotation(EventBusSubscriber.class) : null;
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && List.of(sub.value()).contains(dist)) {
                    registerSubscriber(type, modBus);
                }
            }
        }
    }

    /** Finds the classes beside the toml that carry @Mod or @EventBusSubscriber, reading their bytes without loading them. */
    private static List<String[]> scan(URL toml) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        String url = toml.toString();
        String root = url.substring(0, url.length() - "META-INF/neoforge.mods.toml".length());
        if (url.startsWith("jar:")) {
            try (JarFile jar = new JarFile(root.substring("jar:file:".length(), root.length() - 2))) {
                for (var entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            classes.add(in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            try (Stream<Path> files = Files.walk(Path.of(java.net.URI.create(root)))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    classes.add(Files.readAllBytes(file));
                }
            }
        }
        List<String[]> found = new ArrayList<>();
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(MOD_DESC) || descriptor.equals(SUBSCRIBER_DESC)) {
                        found.add(new String[] {reader.getClassName(), descriptor});
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return found;
    }

    private static void construct(Class<?> type, IEventBus modBus, ModContainer container) {
        try {
            // Takes whichever public constructor comes first and passes null for any parameter
            // type other than IEventBus, ModContainer or Dist, whereas NeoForge requires exactly
            // one public constructor and rejects unsupported parameter types.
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> param = constructor.getParameterTypes()[i];
                args[i] = param == IEventBus.class ? modBus : param == ModContainer.class ? container : param == Dist.class ? dist : null;
            }
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> type, IEventBus modBus) {
        SUBSCRIBERS.add(type.getName());
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + method);
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, listener);
        }
    }
}
