// Stand-in for Mekanism's mekanism.api.inventory.qio.IQIOComponent: a block joined to a QIO frequency.
package mekanism.api.inventory.qio;

import javax.annotation.Nullable;

public interface IQIOComponent {
    @Nullable
    IQIOFrequency getQIOFrequency();
}
