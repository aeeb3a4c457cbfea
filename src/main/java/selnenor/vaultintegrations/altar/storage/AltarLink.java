/*
 * Stores a link from a card item's tag data to a block position in a dimension, and turns that
 * link into an opened storage. writeTo writes the AltarLink compound, of reads it back into a
 * record and clear removes it, so a card written by writeTo reads back through of. open compares
 * the conduit's level with the stored dimension and position, then asks AltarStorageAdapters for
 * the first adapter that accepts the block entity there. Each failed check returns a refused
 * StorageOpening with its own LinkStatus.
 */
package selnenor.vaultintegrations.altar.storage;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public record AltarLink(ResourceKey<Level> dimension, BlockPos pos, String blockNameKey) {
    private static final String LINK_KEY = "AltarLink";
    private static final String DIMENSION_KEY = "Dimension";
    private static final String POS_KEY = "Pos";
    private static final String BLOCK_KEY = "Block";

    /**
     * Returns empty when the card has no tag, has no AltarLink entry, has a dimension string that
     * does not parse, or has no Pos entry; a missing Block entry is not rejected.
     */
    public static Optional<AltarLink> of(ItemStack card) {
        CompoundTag tag = card.m_41783_();
        if (tag == null || !tag.m_128441_(LINK_KEY)) {
            return Optional.empty();
        }
        CompoundTag link = tag.m_128469_(LINK_KEY);
        // A dimension string that fails to parse gives null here, which the next check turns into
        // an empty result.
        ResourceLocation dimensionId = ResourceLocation.m_135820_(link.m_128461_(DIMENSION_KEY));
        if (dimensionId == null || !link.m_128441_(POS_KEY)) {
            return Optional.empty();
        }
        return Optional.of(new AltarLink(
            ResourceKey.m_135785_(Registry.f_122819_, dimensionId),
            NbtUtils.m_129239_(link.m_128469_(POS_KEY)),
            link.m_128461_(BLOCK_KEY)));
    }

    public void writeTo(ItemStack card) {
        // The whole compound is built first and then stored under LINK_KEY in one step, in the
        // layout that of reads back.
        CompoundTag link = new CompoundTag();
        link.m_128359_(DIMENSION_KEY, this.dimension.m_135782_().toString());
        link.m_128365_(POS_KEY, NbtUtils.m_129224_(this.pos));
        link.m_128359_(BLOCK_KEY, this.blockNameKey);
        card.m_41784_().m_128365_(LINK_KEY, link);
    }

    public static void clear(ItemStack card) {
        card.m_41749_(LINK_KEY);
    }

    public boolean isInOverworld() {
        return this.dimension == Level.f_46428_;
    }

    /** Opens this link's storage for the owner, or reports why it cannot be opened. */
    public StorageOpening open(ServerLevel conduitLevel, ServerPlayer owner) {
        // Checks run in order: a link to another dimension is refused before the position is
        // looked at, and an unloaded position is refused before the block entity is fetched.
        if (conduitLevel.m_46472_() != this.dimension) {
            return StorageOpening.refused(LinkStatus.OTHER_DIMENSION);
        }
        if (!conduitLevel.m_46749_(this.pos)) {
            return StorageOpening.refused(LinkStatus.NOT_LOADED);
        }
        BlockEntity blockEntity = conduitLevel.m_7702_(this.pos);
        if (blockEntity == null) {
            return StorageOpening.refused(LinkStatus.NOT_A_STORAGE);
        }
        // An adapter's refusal is passed through unchanged; at this step NOT_A_STORAGE comes only
        // when no adapter accepts the block entity.
        return AltarStorageAdapters.adapterFor(blockEntity)
            .map(adapter -> adapter.open(blockEntity, owner))
            .orElseGet(() -> StorageOpening.refused(LinkStatus.NOT_A_STORAGE));
    }
}
