// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: messages by id, encoded to a FriendlyByteBuf, decoded and handled on the other side (one client, the players' server).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    public record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                             BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public List<Message<?>> messages() {
        return Collections.unmodifiableList(new ArrayList<>(byId.values()));
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byId.containsKey(index) || byType.containsKey(type)) {
            throw new IllegalStateException("Message " + type.getName() + " or id " + index + " registered twice on " + name);
        }
        Message<M> message = new Message<>(index, type, encoder, decoder, handler, direction);
        byId.put(index, message);
        byType.put(type, message);
    }

    /** From the client (Minecraft's player) to the server player with the same UUID. */
    public <M> void sendToServer(M message) {
        // Forge sends over the client's connection. Here the message is delivered in-process at
        // once, and the sender is looked up on the running server by the local player's UUID, or
        // is null when either one is absent.
        Minecraft minecraft = Minecraft.m_91087_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = minecraft.f_91074_ == null || server == null ? null
                : server.m_6846_().m_11259_(minecraft.f_91074_.m_142081_());
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** From the server to each target player that is the client's player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Unlike Forge, which writes to each target's connection, this stub gives target players
        // other than the local client's player nothing.
        for (ServerPlayer player : target.players()) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ != null && minecraft.f_91074_.m_142081_().equals(player.m_142081_())) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass().getName());
        }
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf written = new FriendlyByteBuf(bytes);
        written.m_130130_(sent.id());
        sent.encoder().accept(message, written);

        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.copiedBuffer(bytes));

        Message<Object> received = (Message<Object>) byId.get(buffer.m_130242_());
        if (received.direction().isPresent() && received.direction().get() != direction) {
            System.err.println("[SimpleChannel] dropped " + received.type().getSimpleName() + ": sent " + direction);
            return;
        }
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
