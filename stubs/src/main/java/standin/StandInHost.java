// Stand-in host: boots Mixin with the stand-in service, connects the mods' mixin configs and hands out the transforming loader.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Manifest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInHost {
    // Where the mod runs from its classes folder there is no manifest: its connector is found by this name.
    private static final String MOD_CONNECTOR = "selnenor.vaultintegrations.mixin.MixinConnector";

    private static StandInClassLoader loader;
    private static IMixinTransformer transformer;
    // Mixin drops configs from Mixins.getConfigs() once it selects them, so the host keeps its own list.
    private static List<Config> configs;

    private StandInHost() { }

    static synchronized ClassLoader loader() {
        return loader;
    }

    // Boots Mixin once: the physical client (both sides run in this JVM), the connectors, INIT and DEFAULT.
    public static synchronized ClassLoader boot() {
        if (loader != null) {
            return loader;
        }
        ClassLoader parent = StandInHost.class.getClassLoader();
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String name : connectors(parent)) {
                Class<?> type = Class.forName(name, true, parent);
                ((IMixinConnector) type.getDeclaredConstructor().newInstance()).connect();
            }
            configs = List.copyOf(Mixins.getConfigs());
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Stand-in host could not boot Mixin", e);
        }
        transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        loader = new StandInClassLoader(parent, transformer);
        return loader;
    }

    // Like Forge: the MixinConnector attribute of each jar manifest, plus the mod's connector by name.
    private static Set<String> connectors(ClassLoader parent) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (URL url : Collections.list(parent.getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String name = new Manifest(in).getMainAttributes().getValue("MixinConnector");
                if (name != null && !name.isBlank()) {
                    names.add(name.trim());
                }
            }
        }
        if (parent.getResource(MOD_CONNECTOR.replace('.', '/') + ".class") != null) {
            names.add(MOD_CONNECTOR);
        }
        return names;
    }

    // Loads every class a selected mixin targets, so each one is applied now (or fails loudly).
    public static void loadAllTargets() {
        boot();
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
    }

    // The mixins applied to the target classes loaded so far, as Mixin's audit trail reported them.
    public static Set<String> appliedMixins() {
        boot();
        Set<String> applied = new TreeSet<>();
        for (String reported : ((StandInMixinService) MixinService.getService()).applied) {
            String entry = reported.split(" ", 2)[0]; // "config:name from mod x"
            for (Config config : configs) {
                if (entry.startsWith(config.getName() + ":")) {
                    String pkg = config.getConfig().getMixinPackage();
                    applied.add(pkg + (pkg.endsWith(".") ? "" : ".") + entry.substring(config.getName().length() + 1));
                }
            }
        }
        return applied;
    }

    // Every mixin the connected configs list ("mixins", "client" and "server").
    public static Set<String> listedMixins() {
        boot();
        Set<String> listed = new TreeSet<>();
        for (Config config : configs) {
            InputStream in = StandInHost.class.getClassLoader().getResourceAsStream(config.getName());
            if (in == null) {
                continue;
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String pkg = json.get("package").getAsString();
                for (String list : List.of("mixins", "client", "server")) {
                    if (json.has(list)) {
                        for (JsonElement entry : json.getAsJsonArray(list)) {
                            listed.add(pkg + "." + entry.getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read mixin config " + config.getName(), e);
            }
        }
        return listed;
    }

    // Listed mixins that were not applied once every target is loaded: those the config plugin left out.
    public static Set<String> leftOutMixins() {
        loadAllTargets();
        Set<String> leftOut = listedMixins();
        leftOut.removeAll(appliedMixins());
        return leftOut;
    }
}
