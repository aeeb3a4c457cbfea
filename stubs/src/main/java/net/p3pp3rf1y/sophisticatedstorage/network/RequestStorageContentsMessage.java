// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.network.RequestStorageContentsMessage: a client asking the server for a storage item's contents.
package net.p3pp3rf1y.sophisticatedstorage.network;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;

public class RequestStorageContentsMessage {
    private final UUID storageUuid;

    public RequestStorageContentsMessage(UUID storageUuid) {
        this.storageUuid = storageUuid;
    }

    // Returns the contents the server sends back to the player (no network here).
    public static CompoundTag handleMessage(ServerPlayer player, RequestStorageContentsMessage msg) {
        if (player == null) {
            return null;
        }
        return ItemContentsStorage.get(player.f_8924_).getOrCreateStorageContents(msg.storageUuid);
    }
}
