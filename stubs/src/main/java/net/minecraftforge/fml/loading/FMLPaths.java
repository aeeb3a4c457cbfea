// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths: the game dir (system property standin.gameDir, default "run") and its config dir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        Path gameDir = Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath().normalize();
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
