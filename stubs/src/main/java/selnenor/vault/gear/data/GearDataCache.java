// Stand-in for the Vault mod's gear data cache: the state, rarity and model of a stack's gear data.
package selnenor.vault.gear.data;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.gear.VaultGearRarity;
import selnenor.vault.gear.VaultGearState;

public class GearDataCache {
    private final VaultGearData data;

    private GearDataCache(VaultGearData data) {
        this.data = data;
    }

    public static GearDataCache of(ItemStack stack) {
        return new GearDataCache(VaultGearData.read(stack));
    }

    public VaultGearState getState() {
        return data.getState();
    }

    @Nullable
    public VaultGearRarity getRarity() {
        return data.getRarity();
    }

    public Optional<ResourceLocation> getGearModel() {
        return Optional.ofNullable(data.getModel());
    }
}
