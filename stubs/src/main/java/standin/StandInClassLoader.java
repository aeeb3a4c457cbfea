// Stand-in host: class loader that defines the mod's, the stand-ins' and the tests' classes through the Mixin transformer.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Reads each class that is not parent-first from the parent's bytes, runs Mixin on them (or has
 * Mixin generate the class when there are no bytes), defines the result, and otherwise delegates
 * to the parent.
 */
public class StandInClassLoader extends ClassLoader {
    // Libraries, the JDK and the host's own boot classes come from the parent as they are.
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.w3c.", "org.xml.", "org.objectweb.asm.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "org.apache.maven.", "com.google.", "it.unimi.", "org.slf4j.", "io.netty.", "org.jetbrains.",
            "org.intellij.", "org.jspecify.", "standin.StandIn");

    private final IMixinTransformer transformer;

    public StandInClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("standin", parent);
        this.transformer = transformer;
    }

    private static boolean parentFirst(String name) {
        if (name.startsWith("org.spongepowered.")) {
            return !name.startsWith("org.spongepowered.asm.synthetic.");
        }
        return PARENT_FIRST.stream().anyMatch(name::startsWith);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                if (parentFirst(name)) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes = read(name);
                // Only Mixin transforms here, unlike ModLauncher's loader, which also runs its
                // other transformers and launch plugins.
                bytes = bytes != null ? transformer.transformClassBytes(name, name, bytes)
                        : transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                if (bytes == null) {
                    return super.loadClass(name, resolve);
                }
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(type);
            }
            return type;
        }
    }

    private byte[] read(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
