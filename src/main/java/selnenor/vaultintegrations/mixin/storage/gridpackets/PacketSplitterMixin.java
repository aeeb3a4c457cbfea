/*
 * Changes Refined Storage's PacketSplitter in two places. On registration it can raise the number
 * of slices a message may be split into, using a StorageFixConfig setting. On receipt it replaces
 * the reduce that reassembles the slices with a single sized copy.
 */
package selnenor.vaultintegrations.mixin.storage.gridpackets;

import com.refinedmods.refinedstorage.network.PacketSplitter;

import selnenor.vaultintegrations.storage.StorageFix;
import selnenor.vaultintegrations.storage.StorageFixConfig;

import java.util.List;
import java.util.function.BinaryOperator;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = PacketSplitter.class, remap = false)
public abstract class PacketSplitterMixin {
    /**
     * ordinal 1 with argsOnly picks the second int parameter of registerMessage, read at the start
     * of the method.
     */
    @ModifyVariable(
            method = "registerMessage(IILjava/lang/Class;Ljava/util/function/BiConsumer;Ljava/util/function/Function;Ljava/util/function/BiConsumer;)V",
            at = @At("HEAD"),
            ordinal = 1,
            argsOnly = true
    )
    private int vaultintegrations$raiseSliceLimit(int maxNumberOfMessages) {
        // The maximum only ever raises the limit: a registered 8 with a setting of 64 gives 64,
        // and a setting below 8 leaves 8.
        return Math.max(
                maxNumberOfMessages,
                StorageFixConfig.getSetting(StorageFix.REFINED_STORAGE_GRID_PACKET_CAP, "maxSlicesPerMessage")
        );
    }

    // Joins all slices into one array instead of concatenating them pairwise.
    @Redirect(
            method = "lambda$createPacketCombiner$5",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/stream/Stream;reduce(Ljava/lang/Object;Ljava/util/function/BinaryOperator;)Ljava/lang/Object;"
            )
    )
    private Object vaultintegrations$joinSlicesInOnePass(
            Stream<byte[]> slices,
            Object identity,
            BinaryOperator<byte[]> concatenation
    ) {
        // The identity and the concatenation operator are ignored; toList keeps the stream's
        // order, so the slices join in the order they were given.
        List<byte[]> orderedSlices = slices.toList();
        // The total is summed first so the result is allocated once: slices of 3, 5 and 2 bytes
        // give a 10-byte array.
        int totalLength = orderedSlices.stream().mapToInt(slice -> slice.length).sum();
        byte[] joined = new byte[totalLength];

        // Each slice is copied at the running offset, giving positions 0, 3 and 8 in the example
        // above.
        int writeOffset = 0;
        for (byte[] slice : orderedSlices) {
            System.arraycopy(slice, 0, joined, writeOffset, slice.length);
            writeOffset += slice.length;
        }

        return joined;
    }
}
