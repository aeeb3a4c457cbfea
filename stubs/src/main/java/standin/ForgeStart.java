// Stand-in host: Forge's part of the start - finds the @Mod and @Mod.EventBusSubscriber classes, constructs the mod, fires the registry, setup and renderer events, and prints what got registered.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Finds mod and subscriber classes by reading the mod package's class bytes with ASM, skipping
 * method code, so no mod class is loaded before construction. start then runs at most once: it
 * constructs each mod, registers the subscriber classes, posts the registry events in the
 * registries' event order followed by the attribute, setup and renderer events, and only then
 * reports, because the report reads what those events registered.
 */
public final class ForgeStart {
    private static final String MOD_PACKAGE = "selnenor/vaultintegrations";
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static boolean started;

    private ForgeStart() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<String> mods = new LinkedHashSet<>();
        Map<String, String> subscribers = new LinkedHashMap<>();
        for (byte[] bytes : modClassFiles(loader)) {
            scan(bytes, mods, subscribers);
        }

        // As FML does: construct the mod, then register its subscriber classes on their buses.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (String mod : mods) {
            Class.forName(mod, true, loader).getDeclaredConstructor().newInstance();
            System.out.println("Constructed mod " + mod);
        }
        subscribers.forEach((name, bus) -> {
            try {
                ("MOD".equals(bus) ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(name, true, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("Event bus subscriber " + name + " on the " + bus + " bus");
        });

        for (IForgeRegistry<?> registry : ForgeRegistries.inEventOrder()) {
            modBus.post(new RegistryEvent.Register<>(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        report();
    }

    private static void report() throws IOException {
        for (IForgeRegistry<?> registry : ForgeRegistries.inEventOrder()) {
            printEntries(registry);
        }
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            for (SimpleChannel.Message<?> message : channel.messages()) {
                System.out.println("Channel " + channel.getName() + " message " + message.id() + ": "
                        + message.type().getName() + message.direction().map(direction -> " (" + direction + ")").orElse(""));
            }
        }
        EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.forEach((type, provider) ->
                System.out.println("Block entity renderer for " + ForgeRegistries.BLOCK_ENTITIES.getKey(type) + ": "
                        + provider.create(new BlockEntityRendererProvider.Context()).getClass().getName()));
        MenuScreens.registered().keySet().forEach(type ->
                System.out.println("Screen bound to menu type " + ForgeRegistries.CONTAINERS.getKey(type)));
        ((EventBus) MinecraftForge.EVENT_BUS).listenerNames().forEach(listener -> System.out.println("Forge bus listener " + listener));
        // A config file changed since this JVM started was written by this start (Mixin's boot may write one before the mod is constructed).
        FileTime started = FileTime.fromMillis(ManagementFactory.getRuntimeMXBean().getStartTime());
        Map<Path, FileTime> configsAfter = configFiles();
        Path gameDir = FMLPaths.GAMEDIR.get();
        configsAfter.forEach((file, time) -> System.out.println("Config " + (time.compareTo(started) < 0 ? "read: " : "written: ")
                + gameDir.relativize(file)));
    }

    @SuppressWarnings("unchecked")
    private static <V> void printEntries(IForgeRegistry<V> registry) {
        for (V value : registry.getValues()) {
            ResourceLocation key = registry.getKey(value);
            if (!"minecraft".equals(key.m_135827_())) {
                System.out.println("Registered " + ((ForgeRegistry<V>) registry).getName() + " " + key);
            }
        }
    }

    private static Map<Path, FileTime> configFiles() throws IOException {
        Map<Path, FileTime> files = new LinkedHashMap<>();
        Path configDir = FMLPaths.CONFIGDIR.get();
        if (Files.isDirectory(configDir)) {
            try (Stream<Path> walk = Files.walk(configDir)) {
                for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                    files.put(file, Files.getLastModifiedTime(file));
                }
            }
        }
        return files;
    }

    /** The mod's class files, read as bytes from its classes folder or jar: classes are not loaded to find annotations. */
    private static List<byte[]> modClassFiles(ClassLoader loader) throws Exception {
        List<byte[]> classes = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(MOD_PACKAGE))) {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (entry.getName().startsWith(MOD_PACKAGE + "/") && entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                classes.add(in.readAllBytes());
                            }
                        }
                    }
                }
            } else if ("file".equals(url.getProtocol())) {
                try (Stream<Path> walk = Files.walk(Path.of(url.toURI()))) {
                    for (Path file : walk.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                        classes.add(Files.readAllBytes(file));
                    }
                }
            }
        }
        return classes;
    }

    private static void scan(byte[] bytes, Set<String> mods, Map<String, String> subscribers) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD.equals(descriptor)) {
                    mods.add(name);
                } else if (SUBSCRIBER.equals(descriptor)) {
                    // Unlike Forge, which registers a subscriber only when its modid matches and
                    // its value list holds the running dist, every subscriber here is registered
                    // on its bus whatever those attributes say; a missing bus attribute leaves
                    // FORGE, as in Forge.
                    subscribers.put(name, "FORGE");
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String attribute, String enumDescriptor, String value) {
                            if ("bus".equals(attribute)) {
                                subscribers.put(name, value);
                            }
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
