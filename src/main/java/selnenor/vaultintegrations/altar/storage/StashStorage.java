/*
 * Uses the owner's vault stash as altar storage, reached only through catalogue forms that are not
 * facets. open is refused as OFFLINE when VaultStash reports that the stash does not work in the
 * owner's level. Counting and extraction map the item to its form and give 0 when the item has
 * none. Insertion hands a copy of the stack to the stash.
 */
package selnenor.vaultintegrations.altar.storage;

import selnenor.vault.stash.PlayerStash;
import selnenor.vault.stash.StashCatalogue;
import selnenor.vault.stash.StashForm;
import selnenor.vault.stash.VaultStash;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The player's vault stash, used as an altar storage.
 */
public record StashStorage(PlayerStash stash) implements AltarStorage {
    public static StorageOpening open(ServerPlayer owner) {
        if (!VaultStash.worksIn(owner.f_19853_)) {
            return StorageOpening.refused(LinkStatus.OFFLINE);
        }
        return StorageOpening.ready(new StashStorage(VaultStash.of(owner)));
    }

    @Override
    public long countOf(Item item) {
        return unlockedFormOf(item).map(form -> VaultStash.available(this.stash, form)).orElse(0L);
    }

    @Override
    public int extract(Item item, int amount) {
        Optional<StashForm> form = unlockedFormOf(item);
        if (form.isEmpty()) {
            return 0;
        }
        ItemStack taken = VaultStash.extract(this.stash, form.get(), amount, false);
        // Counts only when the stash gave back the requested item; anything else is put back and 0
        // is reported.
        if (taken.m_41720_() == item) {
            return taken.m_41613_();
        }
        if (!taken.m_41619_()) {
            VaultStash.insert(this.stash, taken, false);
        }
        return 0;
    }

    @Override
    public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
        return VaultStash.insert(this.stash, stack.m_41777_(), simulate).m_41613_();
    }

    /** Only non-facet catalogue forms are offered to crafting. */
    private Optional<StashForm> unlockedFormOf(Item item) {
        // Items whose form is a facet, and items with no form, get an empty result, so countOf and
        // extract both treat them as absent.
        return StashCatalogue.get().formOf(new ItemStack(item)).filter(form -> !form.isFacet());
    }
}
