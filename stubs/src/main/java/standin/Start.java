// Stand-in host: the start example; boots Mixin, runs Forge's part in the transforming loader, prints the mixins, then runs the main of each class named in the arguments there.
package standin;

import java.util.Set;

public final class Start {
    private Start() { }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = StandInHost.boot();
        Thread.currentThread().setContextClassLoader(loader);
        // By name: ForgeStart must be defined by the transforming loader, not by this class's loader.
        Class.forName("standin.ForgeStart", true, loader).getMethod("start").invoke(null);
        Set<String> leftOut = StandInHost.leftOutMixins();
        Set<String> applied = StandInHost.appliedMixins();
        System.out.println("Mixins applied (" + applied.size() + "):");
        applied.forEach(name -> System.out.println("  " + name));
        System.out.println("Mixins left out by the config plugin (" + leftOut.size() + "):");
        leftOut.forEach(name -> System.out.println("  " + name));
        for (String main : args) {
            Class.forName(main, true, loader).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        }
    }
}
