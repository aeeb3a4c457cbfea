// Stand-in for the Vault mod's stash access: each player's stash, counted, extracted from and inserted into per stash form.
package selnenor.vault.stash;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class VaultStash {
    private static final Map<UUID, PlayerStash> STASHES = new HashMap<>();

    private VaultStash() {
    }

    /** The stash is reached from server levels only. */
    public static boolean worksIn(Level level) {
        return level != null && !level.m_5776_();
    }

    public static PlayerStash of(Player player) {
        synchronized (STASHES) {
            return STASHES.computeIfAbsent(player.m_142081_(), id -> new PlayerStash());
        }
    }

    public static long available(PlayerStash stash, StashForm form) {
        return stash.count(form);
    }

    /** Takes up to amount of the form; an empty stack when there is none. */
    public static ItemStack extract(PlayerStash stash, StashForm form, int amount, boolean simulate) {
        int taken = (int) Math.min(Math.max(0, amount), stash.count(form));
        if (taken <= 0) {
            return ItemStack.f_41583_;
        }
        if (!simulate) {
            stash.add(form, -taken);
        }
        return new ItemStack(form.item(), taken);
    }

    /** Stores a catalogued stack whole and returns what is left: empty, or the stack itself when the catalogue lacks it. */
    public static ItemStack insert(PlayerStash stash, ItemStack stack, boolean simulate) {
        Optional<StashForm> form = StashCatalogue.get().formOf(stack);
        if (form.isEmpty()) {
            return stack;
        }
        if (!simulate) {
            stash.add(form.get(), stack.m_41613_());
        }
        return ItemStack.f_41583_;
    }
}
