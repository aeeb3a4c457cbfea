/*
 * Turns a SavedData into a file tag with a DataVersion on the calling thread, then writes a copy
 * of that tag from one daemon thread. The write goes first to a _new file that is then swapped in
 * with an _old backup. Data whose write failed waits in FAILED_WRITES until the next save call
 * marks it dirty again, and waitForQueuedWrites blocks until the latest queued write ends.
 */
package selnenor.vaultintegrations.storage.save;

import selnenor.vaultintegrations.VaultIntegrations;

import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.minecraft.SharedConstants;
import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

// writes saved-data files on a background thread; the snapshot tag is detached from the live one, so the server
// thread can keep mutating its data while the file is being written
public final class BackgroundSavedDataWriter {
    private static final String DATA_VERSION_KEY = "DataVersion";

    // a single thread keeps the writes in the order they were queued, so two saves of the same file cannot race
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "VaultIntegrations storage writer");
        thread.setDaemon(true);
        return thread;
    });

    // data whose write failed, marked dirty again on the next save
    private static final Queue<SavedData> FAILED_WRITES = new ConcurrentLinkedQueue<>();

    /**
     * Only the newest future is kept; because one thread runs tasks in order, waiting on it also
     * waits for every earlier write.
     */
    private static volatile Future<?> lastQueuedWrite;

    private BackgroundSavedDataWriter() {}

    public static void save(SavedData data, File file) {
        // Runs first, so data whose earlier write failed passes the m_77764_ check if it is the
        // data being saved now.
        markFailedWritesDirty();

        if (!data.m_77764_()) {
            return;
        }

        CompoundTag fileTag = new CompoundTag();
        fileTag.m_128365_(SavedDataFiles.DATA_KEY, data.m_7176_(new CompoundTag()));
        fileTag.m_128405_(DATA_VERSION_KEY, SharedConstants.m_183709_().getWorldVersion());
        CompoundTag detachedFileTag = fileTag.m_6426_();

        // Set to false before queuing; a failed write re-queues the data instead of resetting
        // this.
        data.m_77760_(false);
        lastQueuedWrite = WRITER.submit(() -> write(data, detachedFileTag, file));
    }

    public static void waitForQueuedWrites() {
        Future<?> queuedWrite = lastQueuedWrite;

        if (queuedWrite == null) {
            return;
        }

        try {
            queuedWrite.get();
        } catch (InterruptedException interrupted) {
            // An interrupt restores the flag and returns before the write has finished.
            Thread.currentThread().interrupt();
        } catch (ExecutionException writeFailed) {
            // every write catches its own exceptions, so reaching here means the writer itself stopped working
            throw new IllegalStateException("Storage writer stopped unexpectedly", writeFailed.getCause());
        }
    }

    private static void write(SavedData data, CompoundTag fileTag, File file) {
        File writingFile = SavedDataFiles.withSuffix(file, SavedDataFiles.WRITING_SUFFIX);

        try {
            NbtIo.m_128944_(fileTag, writingFile);
            Util.m_137462_(file, writingFile, SavedDataFiles.withSuffix(file, SavedDataFiles.BACKUP_SUFFIX));
        } catch (IOException | RuntimeException writeFailed) {
            FAILED_WRITES.add(data);
            VaultIntegrations.LOGGER.error("couldnt save {}, trying again on the next world save", file.getName(), writeFailed);
            return;
        }

        // A _new file still present after the swap also counts as a failure, so the data is
        // retried.
        if (writingFile.exists()) {
            FAILED_WRITES.add(data);
            VaultIntegrations.LOGGER.error("couldnt swap in the new {}, trying again on the next world save", file.getName());
        }
    }

    private static void markFailedWritesDirty() {
        SavedData failedData;

        while ((failedData = FAILED_WRITES.poll()) != null) {
            failedData.m_77762_();
        }
    }
}
