/*
 * Exercises SavedDataFiles, which writes saved data away from the save call and reads it back with
 * fallbacks. The first test saves Sophisticated Storage's ItemContentsStorage twice and damages
 * the main file. Reloading it in a new TestWorld finds the first save's data, lacks the second
 * save's entry, and leaves the data marked changed. The second test blocks the temporary write
 * path with a directory so one save fails, then shows the next save writes the main file. The
 * third reads the main file, then the listed leftovers, then the backup, and once all are
 * unreadable moves all three aside under one shared stamp.
 */
package selnenor.vaultintegrations.storage.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.mixin.storage.contentsrequest.ItemContentsStorageAccessor;

class BackgroundSaveTest {
    /**
     * JUnit gives each test its own temporary folder, which serves as the world folder.
     */
    @TempDir
    Path world;

    @Test
    void aStorageSaveLandsThroughTheWriterAndSurvivesADamagedMainFileThroughItsBackup() throws Exception {
        TestWorld game = new TestWorld(world);
        ItemContentsStorage storage = ItemContentsStorage.get(game.server);
        UUID first = UUID.randomUUID();
        storage.getOrCreateStorageContents(first).m_128405_("count", 7);
        // enough entries that the write takes a while after the save call has handed it off
        for (int entry = 0; entry < 20000; entry++) {
            storage.getOrCreateStorageContents(new UUID(0, entry));
        }
        File main = world.resolve("data/sophisticatedstorage.dat").toFile();

        // The main file is read right after the save and must already hold all 20001 entries, the
        // 20000 fillers plus first, so the write is finished by then.
        game.server.saveAllChunks(false, true, false);
        try (FileInputStream written = new FileInputStream(main)) {
            assertEquals(20001, NbtIo.m_128939_(written).m_128469_("data").m_128437_("storageContents", 10).size());
        }
        UUID second = UUID.randomUUID();
        storage.getOrCreateStorageContents(second);
        // After the second save, the first save's data survives as the backup; the main file,
        // which holds second, is then overwritten with text that is not NBT.
        game.server.saveAllChunks(false, true, false);
        Files.writeString(main.toPath(), "damaged");

        ItemContentsStorage reloaded = ItemContentsStorage.get(new TestWorld(world).server);
        assertEquals(7, reloaded.getOrCreateStorageContents(first).m_128451_("count"));
        assertFalse(((ItemContentsStorageAccessor) reloaded).vaultintegrations$getStorageContents().containsKey(second));
        // A load that had to fall back leaves the data marked changed.
        assertTrue(reloaded.m_77764_());
    }

    @Test
    void aFailedWriteIsWrittenAgainOnTheNextSave() throws Exception {
        TestWorld game = new TestWorld(world);
        File main = world.resolve("data/sophisticatedstorage.dat").toFile();
        File writing = SavedDataFiles.withSuffix(main, SavedDataFiles.WRITING_SUFFIX);
        // A directory at the temporary write path makes the first save's write fail; mkdirs also
        // creates the missing data folder.
        assertTrue(writing.mkdirs());
        ItemContentsStorage.get(game.server).getOrCreateStorageContents(UUID.randomUUID());

        game.server.saveAllChunks(false, true, false);
        assertFalse(main.exists());
        // Once the blocker is removed, the next save writes the file even though nothing changed
        // since the failed attempt.
        assertTrue(writing.delete());
        game.server.saveAllChunks(false, true, false);
        assertTrue(main.isFile());
    }

    @Test
    void fallbacksAreReadMainThenLeftoversThenBackupAndUnreadableFilesAreMovedAsideTogether() throws Exception {
        File main = world.resolve("x.dat").toFile();
        File leftover = SavedDataFiles.withSuffix(main, "_new");
        File backup = SavedDataFiles.withSuffix(main, SavedDataFiles.BACKUP_SUFFIX);
        // The main file and the backup are compressed and the leftover is not, so reading must
        // accept both forms.
        write(main, 1, true);
        write(leftover, 2, false);
        write(backup, 3, true);

        assertEquals(1, read(main).value);
        // Data read from the main file is not marked changed; data read from the leftover below
        // is.
        assertFalse(read(main).m_77764_());
        Files.writeString(main.toPath(), "x");
        assertEquals(2, read(main).value);
        assertTrue(read(main).m_77764_());
        Files.writeString(leftover.toPath(), "x");
        assertEquals(3, read(main).value);
        Files.writeString(backup.toPath(), "x");

        // With all three files unreadable, the read gives null and renames them.
        assertNull(read(main));
        try (Stream<Path> files = Files.list(world)) {
            List<String> names = files.map(path -> path.getFileName().toString()).sorted().toList();
            // Every name starts with x.dat and the ".broken" name sorts first, so its tail is the
            // stamp: .broken- followed by 8 digits, a dash and 6 digits. The same stamp must
            // appear on all three files.
            String stamp = names.get(0).substring("x.dat".length());
            assertTrue(stamp.matches("\\.broken-\\d{8}-\\d{6}"), stamp);
            assertEquals(List.of("x.dat" + stamp, "x.dat_new" + stamp, "x.dat_old" + stamp), names);
        }
        // A second read, with no readable files left, also gives null.
        assertNull(read(main));
    }

    /**
     * Passes the main file, a constructor that takes the inner data tag, and the leftover suffixes
     * to try; the backup is tried after them.
     */
    private static Data read(File main) {
        return SavedDataFiles.readWithFallbacks(main, Data::new, List.of("_new"));
    }

    private static void write(File file, int value, boolean compressed) throws Exception {
        CompoundTag data = new CompoundTag();
        data.m_128405_("value", value);
        CompoundTag fileTag = new CompoundTag();
        // The value sits under DATA_KEY, the layout that readWithFallbacks unwraps before handing
        // the inner tag to Data.
        fileTag.m_128365_(SavedDataFiles.DATA_KEY, data);
        if (compressed) {
            NbtIo.m_128944_(fileTag, file);
        } else {
            try (DataOutputStream output = new DataOutputStream(new FileOutputStream(file))) {
                NbtIo.m_128941_(fileTag, output);
            }
        }
    }

    /**
     * Minimal SavedData holding one int. m_7176_ returns the tag unchanged, and no Data is ever
     * saved in these tests.
     */
    private static final class Data extends SavedData {
        final int value;

        Data(CompoundTag tag) {
            this.value = tag.m_128451_("value");
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            return tag;
        }
    }
}
