// Stand-in for the Vault mod's crystal objective: one subclass per objective kind, named by an id.
package selnenor.vault.item.crystal.objective;

import javax.annotation.Nullable;

public abstract class CrystalObjective {
    public abstract String getId();

    /** The objective for an id ("boss", "scavenger", "monolith"), or null for any other. */
    @Nullable
    public static CrystalObjective byId(String id) {
        return switch (id) {
            case "boss" -> new Boss();
            case "scavenger" -> new Scavenger();
            case "monolith" -> new Monolith();
            default -> null;
        };
    }

    public static class Boss extends CrystalObjective {
        @Override
        public String getId() {
            return "boss";
        }
    }

    public static class Scavenger extends CrystalObjective {
        @Override
        public String getId() {
            return "scavenger";
        }
    }

    public static class Monolith extends CrystalObjective {
        @Override
        public String getId() {
            return "monolith";
        }
    }
}
