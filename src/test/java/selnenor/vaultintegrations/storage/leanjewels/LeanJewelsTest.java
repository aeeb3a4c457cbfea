/*
 * Inserts a Vault jewel whose gear tag carries a model string into an AE2 NetworkStorage. It
 * checks that the stored key is the lean form: AttributeGearData.isLean holds for it and the model
 * entry is gone. A key built from the original jewel finds nothing, and the input stack is still
 * not lean, so the conversion works on a copy.
 */
package selnenor.vaultintegrations.storage.leanjewels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.me.storage.NetworkStorage;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import selnenor.vault.gear.data.AttributeGearData;
import selnenor.vault.gear.data.VaultGearData;
import selnenor.vault.init.ModItems;

class LeanJewelsTest {
    @Test
    void aJewelGoesIntoNetworkStorageInLeanForm() {
        NetworkStorage storage = new NetworkStorage(10);
        ItemStack jewel = new ItemStack(ModItems.JEWEL);
        CompoundTag gear = new CompoundTag();
        gear.m_128359_("model", "the_vault:jewel/large");
        jewel.m_41784_().m_128365_(VaultGearData.TAG, gear);

        // insert reports that the whole 1 was taken.
        assertEquals(1, storage.insert(AEItemKey.of(jewel), 1, Actionable.MODULATE, null));

        KeyCounter stored = new KeyCounter();
        storage.getAvailableStacks(stored);
        // Only one key is stored, so the first entry from the iterator is the jewel.
        ItemStack kept = ((AEItemKey) stored.iterator().next().getKey()).toStack();
        assertTrue(AttributeGearData.isLean(kept));
        assertFalse(kept.m_41783_().m_128469_(VaultGearData.TAG).m_128441_("model"));
        // A key built from the unchanged stack does not match the stored one, because key equality
        // compares tags.
        assertEquals(0, stored.get(AEItemKey.of(jewel)));
        assertFalse(AttributeGearData.isLean(jewel));
    }
}
