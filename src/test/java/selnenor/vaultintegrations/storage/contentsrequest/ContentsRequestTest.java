/*
 * Checks that a RequestStorageContentsMessage for a UUID with stored contents gets those contents
 * back. A request for an unknown UUID gets an empty tag, adds no entry to ItemContentsStorage, and
 * leaves unchanged the flag that m_77760_(false) clears and m_77764_ reads.
 */
package selnenor.vaultintegrations.storage.contentsrequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.network.RequestStorageContentsMessage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.mixin.storage.contentsrequest.ItemContentsStorageAccessor;

class ContentsRequestTest {
    @Test
    void anUnknownContentsRequestGetsEmptyContentsAndCreatesNoEntry(@TempDir Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer player = world.join("Asker");
        ItemContentsStorage storage = ItemContentsStorage.get(world.server);
        UUID known = UUID.randomUUID();
        // One entry with count 3 is created so the first request has something to return.
        storage.getOrCreateStorageContents(known).m_128405_("count", 3);
        // The flag is cleared here so the check at the end shows whether the requests set it
        // again.
        storage.m_77760_(false);

        assertEquals(3, RequestStorageContentsMessage.handleMessage(player, new RequestStorageContentsMessage(known)).m_128451_("count"));
        // The reply to a random UUID, which no entry has, must be an empty tag.
        assertTrue(RequestStorageContentsMessage.handleMessage(player, new RequestStorageContentsMessage(UUID.randomUUID())).m_128456_());

        // The storage's map, read through the mixin accessor, must still hold only the known UUID.
        assertEquals(Set.of(known), ((ItemContentsStorageAccessor) storage).vaultintegrations$getStorageContents().keySet());
        assertFalse(storage.m_77764_());
    }
}
