// Stand-in for Minecraft's net.minecraft.Util: the file swap used by saves.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class Util {
    private Util() {}

    public static void m_137462_(File current, File latest, File oldBackup) {
        try {
            if (current.exists()) {
                Files.move(current.toPath(), oldBackup.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(latest.toPath(), current.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException failed) {
            throw new UncheckedIOException("Failed to replace " + current, failed);
        }
    }
}
