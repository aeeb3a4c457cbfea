/*
 * Exposes the item, stack limit and accessible flag of Sophisticated Storage's compression slot
 * definition, and lets the limit be set, read by casting a definition to this interface.
 */
package selnenor.vaultintegrations.mixin.storage.compressionlimits;

import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.p3pp3rf1y.sophisticatedstorage.upgrades.compression.CompressionInventoryPart$SlotDefinition", remap = false)
public interface CompressionSlotDefinitionAccessor {

    @Accessor("item")
    Item vaultintegrations$getItem();

    @Accessor("slotLimit")
    int vaultintegrations$getSlotLimit();

    @Accessor("slotLimit")
    void vaultintegrations$setSlotLimit(int slotLimit);

    @Accessor("accessible")
    boolean vaultintegrations$isAccessible();
}
