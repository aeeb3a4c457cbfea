// Stand-in for the Vault mod's player stash: one player's counts per stash form.
package selnenor.vault.stash;

import java.util.HashMap;
import java.util.Map;

public final class PlayerStash {
    private final Map<StashForm, Long> counts = new HashMap<>();

    public long count(StashForm form) {
        return counts.getOrDefault(form, 0L);
    }

    void add(StashForm form, long amount) {
        long left = count(form) + amount;
        if (left <= 0) {
            counts.remove(form);
        } else {
            counts.put(form, left);
        }
    }
}
