// Stand-in for the Vault mod's altar block entity: takes an input to start accepting, holds a recipe of pillars fed item by item, and hands input or output back.
package selnenor.vault.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.ToLongFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import selnenor.vault.altar.AltarDemand;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.AltarIntake;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.init.ModConfigs;

public class VaultAltarTileEntity extends BlockEntity {
    public static final BlockEntityType<VaultAltarTileEntity> TYPE =
            BlockEntityType.Builder.<VaultAltarTileEntity>m_155273_(VaultAltarTileEntity::new).m_58966_(null);

    public enum AltarState {
        IDLE,
        ACCEPTING,
        INFUSING,
        COMPLETE
    }

    private AltarState altarState = AltarState.IDLE;
    @Nullable
    private UUID owner;
    @Nullable
    private AltarInfusionRecipe recipe;
    private ItemStack input = ItemStack.f_41583_;
    private ItemStack output = ItemStack.f_41583_;
    private int countRollTicks;

    public VaultAltarTileEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public AltarState getAltarState() {
        return altarState;
    }

    public void setAltarState(AltarState altarState) {
        this.altarState = altarState;
        m_6596_();
    }

    @Nullable
    public UUID getOwner() {
        return owner;
    }

    @Nullable
    public AltarInfusionRecipe getRecipe() {
        return recipe;
    }

    /** Sets the recipe directly, as a started altar holds it. */
    public void setRecipe(@Nullable UUID owner, @Nullable AltarInfusionRecipe recipe) {
        this.owner = owner;
        this.recipe = recipe;
        m_6596_();
    }

    public ItemStack getInput() {
        return input;
    }

    /** Ticks over which the altar's shown counts roll up to what it now holds. */
    public int getCountRollTicks() {
        return countRollTicks;
    }

    /** An idle altar takes one of the held item, if the altar config makes something of it, and starts accepting. */
    public InteractionResult onAddInput(Player player, ItemStack held) {
        if (altarState != AltarState.IDLE || held.m_41619_()) {
            return InteractionResult.FAIL;
        }
        Optional<ItemStack> made = ModConfigs.VAULT_ALTAR.getOutput(held, player.m_142081_());
        if (made.isEmpty()) {
            return InteractionResult.FAIL;
        }
        this.input = held.m_41620_(1);
        this.output = made.get();
        this.owner = player.m_142081_();
        this.recipe = ModConfigs.VAULT_ALTAR.recipeFor(owner);
        this.altarState = recipe.isComplete() ? AltarState.COMPLETE : AltarState.ACCEPTING;
        m_6596_();
        return InteractionResult.SUCCESS;
    }

    /** The player who started the altar gets the input back while accepting, or the output once complete; the altar goes idle. */
    public InteractionResult onRemoveInput(UUID playerId) {
        if (owner != null && !owner.equals(playerId)) {
            return InteractionResult.FAIL;
        }
        ItemStack back;
        if (altarState == AltarState.ACCEPTING) {
            back = input;
        } else if (altarState == AltarState.COMPLETE) {
            back = output;
        } else {
            return InteractionResult.FAIL;
        }
        giveTo(playerId, back.m_41777_());
        this.altarState = AltarState.IDLE;
        this.owner = null;
        this.recipe = null;
        this.input = ItemStack.f_41583_;
        this.output = ItemStack.f_41583_;
        m_6596_();
        return InteractionResult.SUCCESS;
    }

    private void giveTo(UUID playerId, ItemStack stack) {
        if (stack.m_41619_() || f_58857_ == null) {
            return;
        }
        MinecraftServer server = f_58857_.m_142572_();
        ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(playerId);
        if (player != null) {
            player.m_150109_().m_36054_(stack);
        }
        if (!stack.m_41619_()) {
            BlockPos above = m_58899_().m_7494_();
            Containers.m_18992_(f_58857_, above.m_123341_() + 0.5, above.m_123342_(), above.m_123343_() + 0.5, stack);
        }
    }

    /**
     * One demand per unfinished pillar: its base side, or its exotic option where the rules' exotic
     * preference picks it from what is found. With onlyFound, pillars with nothing found are left out.
     */
    public List<AltarDemand> demandsToFeed(ToLongFunction<AltarDemand> found, AltarItemRules rules, boolean onlyFound) {
        List<AltarDemand> demands = new ArrayList<>();
        if (altarState != AltarState.ACCEPTING || recipe == null) {
            return demands;
        }
        List<RequiredItems> lines = recipe.getRequiredItems();
        for (int pillar = 0; pillar < lines.size(); pillar++) {
            RequiredItems line = lines.get(pillar);
            if (line.isComplete()) {
                continue;
            }
            AltarDemand chosen = AltarDemand.of(pillar, line);
            if (line.getExoticOption().isPresent()) {
                AltarDemand exotic = AltarDemand.of(pillar, line.getExoticOption().get());
                long exoticFound = found.applyAsLong(exotic);
                boolean takeExotic = switch (rules.exoticPreference()) {
                    case NEVER -> false;
                    case WHEN_COVERED -> exoticFound >= exotic.baseItemsNeeded();
                    case WHEN_FOUND -> exoticFound > 0;
                };
                if (takeExotic) {
                    chosen = exotic;
                }
            }
            if (onlyFound && found.applyAsLong(chosen) <= 0) {
                continue;
            }
            demands.add(chosen);
        }
        return demands;
    }

    /** The demand of the pillar side that accepts this item; a finished pillar's demand needs nothing. */
    public Optional<AltarDemand> demandAt(int pillar, Item item) {
        RequiredItems line = lineAt(pillar);
        if (line == null) {
            return Optional.empty();
        }
        RequiredItems side = sideAccepting(line, item);
        if (side == null) {
            return Optional.empty();
        }
        AltarDemand demand = AltarDemand.of(pillar, side);
        if (line.isComplete()) {
            demand = new AltarDemand(demand.pillar(), demand.exotic(), demand.accepted(), 0);
        }
        return Optional.of(demand);
    }

    /**
     * Puts as many of the stack into the pillar as it needs; when whole items leave a gap, one more
     * is used and the overshoot comes back as change in base items.
     */
    public AltarIntake offer(int pillar, ItemStack stack, boolean simulate) {
        Optional<AltarDemand> demand = demandAt(pillar, stack.m_41720_());
        if (stack.m_41619_() || demand.isEmpty() || demand.get().isComplete()) {
            return AltarIntake.NOTHING;
        }
        AltarDemand.AcceptedItem accepted = demand.get().acceptedFor(stack.m_41720_()).orElseThrow();
        int perItem = Math.max(1, accepted.baseItemsPerItem());
        int needed = demand.get().baseItemsNeeded();
        int used = Math.min(stack.m_41613_(), needed / perItem);
        if (used * perItem < needed && stack.m_41613_() > used) {
            used++;
        }
        int change = Math.max(0, used * perItem - needed);
        if (!simulate && used > 0) {
            sideAccepting(lineAt(pillar), stack.m_41720_()).addAmount(used * perItem - change);
            if (recipe.isComplete()) {
                altarState = AltarState.COMPLETE;
            }
            m_6596_();
        }
        return new AltarIntake(used, change > 0 ? accepted.baseItem() : null, change);
    }

    public void rollCountsOver(int ticks) {
        this.countRollTicks = Math.max(1, ticks);
        m_6596_();
    }

    @Nullable
    private RequiredItems lineAt(int pillar) {
        if (altarState != AltarState.ACCEPTING || recipe == null || pillar < 0 || pillar >= recipe.getRequiredItems().size()) {
            return null;
        }
        return recipe.getRequiredItems().get(pillar);
    }

    @Nullable
    private static RequiredItems sideAccepting(RequiredItems line, Item item) {
        if (AltarDemand.of(0, line).acceptedFor(item).isPresent()) {
            return line;
        }
        return line.getExoticOption().filter(option -> AltarDemand.of(0, option).acceptedFor(item).isPresent()).orElse(null);
    }
}
