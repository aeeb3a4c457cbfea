/*
 * Creates the mod's network channel and registers its three messages. The view and delivery
 * messages go to the client, and the edit message goes to the server.
 */
package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.network.ConduitDeliveryMessage;
import selnenor.vaultintegrations.network.ConduitEditMessage;
import selnenor.vaultintegrations.network.ConduitViewMessage;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class VINetwork {
    /**
     * Both the client and server acceptance predicates compare against this exact string, so any
     * other version is rejected on either side.
     */
    private static final String VERSION = "1.2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("vaultintegrations", "network"),
            () -> VERSION,
            version -> VERSION.equals(version),
            version -> VERSION.equals(version)
    );

    /**
     * IDs come from a shared counter in call order, so initialize must register the messages in
     * the same order on both sides and run only once.
     */
    private static int ID = 0;

    public static int nextId() {
        return ID++;
    }

    public static void initialize() {
        CHANNEL.registerMessage(nextId(), ConduitViewMessage.class, ConduitViewMessage::encode, ConduitViewMessage::decode, ConduitViewMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextId(), ConduitEditMessage.class, ConduitEditMessage::encode, ConduitEditMessage::decode, ConduitEditMessage::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), ConduitDeliveryMessage.class, ConduitDeliveryMessage::encode, ConduitDeliveryMessage::decode, ConduitDeliveryMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
