/*
 * Loads SavedData by trying the main file, then each leftover suffix in the given order, then the
 * _old backup, and returns the first that reads. Compression is detected from the first two bytes.
 * When files exist but none of them read, all of them are renamed aside with one shared time
 * stamp, and null comes back so the caller starts fresh. The suffix constants are shared with
 * BackgroundSavedDataWriter.
 */
package selnenor.vaultintegrations.storage.save;

import selnenor.vaultintegrations.VaultIntegrations;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

// how data files are found again, and what happens when one of them is broken
public final class SavedDataFiles {
    public static final String DATA_KEY = "data";

    // the previous save, kept when a new one is swapped in
    public static final String BACKUP_SUFFIX = "_old";

    // an in-progress save
    public static final String WRITING_SUFFIX = "_new";

    // unreadable files are moved aside under this suffix plus a time stamp
    private static final String BROKEN_SUFFIX = ".broken-";

    private static final DateTimeFormatter BROKEN_STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    /**
     * The two magic bytes that every gzip stream begins with.
     */
    private static final int GZIP_FIRST_BYTE = 0x1f;
    private static final int GZIP_SECOND_BYTE = 0x8b;

    private SavedDataFiles() {}

    @Nullable
    public static <T extends SavedData> T readWithFallbacks(
            File mainFile,
            Function<CompoundTag, T> reader,
            List<String> leftoverSuffixes) {
        // Records only files that exist, so a missing main file with no leftovers and no backup
        // returns null and moves nothing.
        List<File> existingCandidates = new ArrayList<>();

        // For example, main file data.dat with leftover suffix _new tries data.dat, then
        // data.dat_new, then data.dat_old.
        for (File candidate : listCandidates(mainFile, leftoverSuffixes)) {
            if (!candidate.isFile()) {
                continue;
            }

            existingCandidates.add(candidate);
            T loaded = tryRead(candidate, reader);

            // A read that throws and a reader that returns null both fall through to the next
            // candidate.
            if (loaded == null) {
                continue;
            }

            if (!candidate.equals(mainFile)) {
                // loaded from a fallback; mark dirty so the main file is written again on the next save
                loaded.m_77762_();
                VaultIntegrations.LOGGER.warn("{} was broken, loaded {} instead", mainFile.getName(), candidate.getName());
            }

            return loaded;
        }

        if (!existingCandidates.isEmpty()) {
            moveUnreadableAside(mainFile, existingCandidates);
        }

        return null;
    }

    /**
     * Appends to the whole name in the same directory: a.dat with _old gives a.dat_old.
     */
    public static File withSuffix(File file, String suffix) {
        return new File(file.getParentFile(), file.getName() + suffix);
    }

    private static List<File> listCandidates(File mainFile, List<String> leftoverSuffixes) {
        List<File> candidates = new ArrayList<>();
        candidates.add(mainFile);

        // leftovers are tried in the order given, before the backup
        for (String leftoverSuffix : leftoverSuffixes) {
            candidates.add(withSuffix(mainFile, leftoverSuffix));
        }

        candidates.add(withSuffix(mainFile, BACKUP_SUFFIX));
        return candidates;
    }

    @Nullable
    private static <T extends SavedData> T tryRead(File candidate, Function<CompoundTag, T> reader) {
        try {
            // Exceptions thrown by the reader also count as unreadable.
            return reader.apply(readTag(candidate).m_128469_(DATA_KEY));
        } catch (IOException | RuntimeException unreadable) {
            VaultIntegrations.LOGGER.error("couldnt read {}", candidate.getName(), unreadable);
            return null;
        }
    }

    // the header decides whether the file is compressed, never the file name
    private static CompoundTag readTag(File file) throws IOException {
        // The pushback buffer of two matches the two bytes peeked at below.
        try (PushbackInputStream input = new PushbackInputStream(new FileInputStream(file), 2)) {
            if (startsWithGzipHeader(input)) {
                return NbtIo.m_128939_(input);
            }

            try (DataInputStream dataInput = new DataInputStream(input)) {
                return NbtIo.m_128928_(dataInput);
            }
        }
    }

    private static boolean startsWithGzipHeader(PushbackInputStream input) throws IOException {
        byte[] header = new byte[2];
        // read may return fewer than two bytes, or -1; only a positive count is pushed back, and a
        // file shorter than two bytes is read as uncompressed.
        int bytesRead = input.read(header, 0, 2);

        if (bytesRead > 0) {
            input.unread(header, 0, bytesRead);
        }

        return bytesRead == 2
                && (header[0] & 0xFF) == GZIP_FIRST_BYTE
                && (header[1] & 0xFF) == GZIP_SECOND_BYTE;
    }

    private static void moveUnreadableAside(File mainFile, List<File> unreadableFiles) {
        // One stamp covers the whole call, so files moved together share it: x.dat becomes
        // x.dat.broken- followed by the yyyyMMdd-HHmmss stamp.
        String stamp = BROKEN_STAMP.format(LocalDateTime.now());

        for (File unreadable : unreadableFiles) {
            try {
                // moved, not deleted, so the broken files stay on disk
                Files.move(unreadable.toPath(), withSuffix(unreadable, BROKEN_SUFFIX + stamp).toPath());
            } catch (IOException moveFailed) {
                // A failed move stops loading with an exception instead of starting fresh; files
                // already moved earlier in this loop stay moved.
                throw new IllegalStateException(unreadable + " could not be read and could not be moved aside", moveFailed);
            }
        }

        VaultIntegrations.LOGGER.error(
                "couldnt read {} or its backups, kept them as {}{} and started fresh",
                mainFile.getName(), BROKEN_SUFFIX, stamp);
    }
}
