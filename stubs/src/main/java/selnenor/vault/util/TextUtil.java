// Stand-in for the Vault mod's text helpers: a number written out in full with thousands separators.
package selnenor.vault.util;

import java.util.Locale;

public final class TextUtil {
    private TextUtil() {
    }

    public static String fullNumber(long number) {
        return String.format(Locale.ROOT, "%,d", number);
    }
}
