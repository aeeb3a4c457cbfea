/*
 * Mixin accessor that gives other code a getter for the entries field of Refined Storage's
 * NetworkNodeGraph, returning its set of graph entries.
 */
package selnenor.vaultintegrations.mixin;

import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.apiimpl.network.NetworkNodeGraph;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NetworkNodeGraph.class)
public interface NetworkNodeGraphAccessor {
    @Accessor("entries")
    Set<INetworkNodeGraphEntry> getEntries();
}
