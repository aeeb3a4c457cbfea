// Stand-in for the Vault mod's gear attribute registry: the attributes the code names.
package selnenor.vault.init;

import net.minecraft.resources.ResourceLocation;
import selnenor.vault.gear.attribute.VaultGearAttribute;

public final class ModGearAttributes {
    public static final VaultGearAttribute<Integer> JEWEL_SIZE = VaultGearAttribute.of(new ResourceLocation("the_vault", "jewel_size"));

    private ModGearAttributes() {}
}
