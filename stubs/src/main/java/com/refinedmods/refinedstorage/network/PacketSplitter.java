// Stand-in for Refined Storage's com.refinedmods.refinedstorage.network.PacketSplitter: cuts large encoded messages into byte slices and joins them again on receipt.
package com.refinedmods.refinedstorage.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSplitter {
    private final int maxPartSize;
    private final Map<Class<?>, Integer> indexByType = new HashMap<>();
    private final Map<Integer, Integer> maxPartsByIndex = new HashMap<>();
    private final Map<Integer, BiConsumer<Object, FriendlyByteBuf>> encoders = new HashMap<>();
    private final Map<Integer, Function<Integer, Object>> combiners = new HashMap<>();
    private final Map<Integer, List<byte[]>> receivedParts = new HashMap<>();
    private final Map<Integer, BiConsumer<Object, Supplier<NetworkEvent.Context>>> consumers = new HashMap<>();

    public PacketSplitter(int maxPartSize) {
        this.maxPartSize = maxPartSize;
    }

    // maxNumberOfMessages caps how many slices one message of this type may be cut into.
    public <MSG> void registerMessage(int index, int maxNumberOfMessages, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
        indexByType.put(type, index);
        maxPartsByIndex.put(index, maxNumberOfMessages);
        encoders.put(index, (message, buf) -> encoder.accept(type.cast(message), buf));
        consumers.put(index, (message, context) -> consumer.accept(type.cast(message), context));
        combiners.put(index, createPacketCombiner(decoder));
    }

    // The slices to send; a message needing more slices than its type allows is dropped (no slices).
    public List<byte[]> split(Object message) {
        int index = indexOf(message.getClass());
        ByteBuf buf = Unpooled.buffer();
        encoders.get(index).accept(message, new FriendlyByteBuf(buf));
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        int parts = Math.max(1, (data.length + maxPartSize - 1) / maxPartSize);
        if (parts > maxPartsByIndex.get(index)) {
            return List.of();
        }
        return IntStream.range(0, parts)
            .mapToObj(part -> Arrays.copyOfRange(data, part * maxPartSize, Math.min(data.length, (part + 1) * maxPartSize)))
            .toList();
    }

    // Keeps the received slices of one message of this type; the last one joins them, decodes the message and
    // hands it to the type's consumer (the message is returned then, null before).
    public Object receivePart(Class<?> type, byte[] slice, boolean last, Supplier<NetworkEvent.Context> context) {
        int index = indexOf(type);
        receivedParts.computeIfAbsent(index, ignored -> new ArrayList<>()).add(slice);
        if (!last) {
            return null;
        }
        Object message = combiners.get(index).apply(index);
        consumers.get(index).accept(message, context);
        return message;
    }

    private int indexOf(Class<?> type) {
        Integer index = indexByType.get(type);
        if (index == null) {
            throw new IllegalArgumentException("Message type not registered: " + type.getName());
        }
        return index;
    }

    private <MSG> Function<Integer, Object> createPacketCombiner(Function<FriendlyByteBuf, MSG> decoder) {
        return index -> {
            byte[] data = receivedParts.remove(index).stream().reduce(new byte[0], (joined, slice) -> {
                byte[] longer = Arrays.copyOf(joined, joined.length + slice.length);
                System.arraycopy(slice, 0, longer, joined.length, slice.length);
                return longer;
            });
            return decoder.apply(new FriendlyByteBuf(Unpooled.wrappedBuffer(data)));
        };
    }
}
