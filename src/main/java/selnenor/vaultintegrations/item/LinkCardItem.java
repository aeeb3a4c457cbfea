/*
 * Binds a card item to a storage block and keeps the resulting AltarLink on the stack.
 * onItemUseFirst vets the clicked block entity through refusalFor, builds an AltarLink from the
 * dimension, clicked position and block name key, and hands it to giveLinkedCard. giveLinkedCard
 * either writes the link onto the held card or splits one card off a larger stack. Blank and
 * linked cards have different stack limits, m_7203_ removes a link, and describe renders a link
 * for both the chat message and the tooltip.
 */
package selnenor.vaultintegrations.item;

import selnenor.vaultintegrations.altar.storage.AltarLink;
import selnenor.vaultintegrations.altar.storage.AltarStorageAdapters;
import selnenor.vaultintegrations.altar.storage.VaultOwnedBlocks;
import selnenor.vaultintegrations.init.VIBlocks;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LinkCardItem extends Item {
    /**
     * getItemStackLimit returns this for stacks with no link and LINKED_STACK_SIZE once a link is
     * present, so every linked card sits alone in its slot.
     */
    private static final int BLANK_STACK_SIZE = 16;
    private static final int LINKED_STACK_SIZE = 1;

    public LinkCardItem() {
        super(new Item.Properties().m_41491_(VIBlocks.CREATIVE_TAB).m_41487_(BLANK_STACK_SIZE));
    }

    /**
     * Any stack whose item is not a LinkCardItem yields empty, so link data on another item is
     * never read as a link; otherwise the result is whatever AltarLink.of finds on the card.
     */
    public static Optional<AltarLink> linkOf(ItemStack card) {
        return card.m_41720_() instanceof LinkCardItem
                ? AltarLink.of(card)
                : Optional.empty();
    }

    @Override
    public int getItemStackLimit(ItemStack stack) {
        return AltarLink.of(stack).isPresent() ? LINKED_STACK_SIZE : BLANK_STACK_SIZE;
    }

    @NotNull
    @Override
    public InteractionResult onItemUseFirst(ItemStack card, UseOnContext context) {
        final Player player = context.m_43723_();
        // Binding only happens on shift-right-click; a plain click on the block falls through
        // to normal block use.
        if (player == null || !player.m_6144_()) return InteractionResult.PASS;

        final Level level = context.m_43725_();
        final BlockEntity blockEntity = level.m_7702_(context.m_8083_());
        // Only blocks with a block entity can be linked; a click on any other block passes to
        // normal handling.
        if (blockEntity == null) return InteractionResult.PASS;
        // When m_5776_ is true the method reports SUCCESS without checking or binding anything, so
        // the refusal message, the link and the sound come only from the ServerPlayer path below.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // A Player that is not a ServerPlayer passes without binding.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;

        // Refusals are checked before the card is touched, so a refused click leaves the stack
        // unchanged and only shows the red message.
        final String refusal = refusalFor(blockEntity, serverPlayer);
        if (refusal != null) {
            serverPlayer.m_5661_(
                    new TranslatableComponent(refusal).m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        final AltarLink link = new AltarLink(
                level.m_46472_(),
                context.m_8083_().m_7949_(),
                blockEntity.m_58900_().m_60734_().m_7705_());
        giveLinkedCard(serverPlayer, context.m_43724_(), card, link);

        serverPlayer.m_5661_(new TranslatableComponent(
                        "message.vaultintegrations.link_card.linked", describe(link))
                .m_130940_(ChatFormatting.GREEN), true);
        level.m_5594_(null, context.m_8083_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.7f, 2f);
        return InteractionResult.SUCCESS;
    }

    /** Translation key for why this block can't be linked, or null when it can. */
    @Nullable
    private static String refusalFor(BlockEntity blockEntity, ServerPlayer player) {
        // Order decides the message: a stash crate is refused first even if it also belongs to
        // someone else or has an adapter, and ownership is checked before storage support.
        if (VaultOwnedBlocks.isStashCrate(blockEntity))
            return "message.vaultintegrations.link_card.use_stash_button";
        if (VaultOwnedBlocks.belongsToSomeoneElse(blockEntity, player))
            return "message.vaultintegrations.link_card.not_yours";
        if (AltarStorageAdapters.adapterFor(blockEntity).isEmpty())
            return "message.vaultintegrations.link_card.not_a_storage";
        return null;
    }

    private void giveLinkedCard(ServerPlayer player, InteractionHand hand, ItemStack card, AltarLink link) {
        // A lone card just becomes linked in place.
        if (card.m_41613_() <= LINKED_STACK_SIZE) {
            link.writeTo(card);
            return;
        }

        // A stack of blank cards: the rest of the stack must survive, so split a card off for
        // the linked copy and give it to the player, dropping it if the inventory is full.
        final ItemStack linked = new ItemStack(this);
        link.writeTo(linked);
        // Removes LINKED_STACK_SIZE from the held stack before handing out the copy; for example a
        // stack of 5 blank cards leaves 4 in hand and one linked card in the inventory or on the
        // ground.
        card.m_41774_(LINKED_STACK_SIZE);
        if (!player.m_150109_().m_36054_(linked)) player.m_36176_(linked, false);
        // The reduced stack is set back into the same hand, so the remaining blank cards stay
        // where they were.
        player.m_21008_(hand, card);
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player,
                                                      @NotNull InteractionHand hand) {
        final ItemStack card = player.m_21120_(hand);
        // Only a shift-use with a linked card clears it; a blank card, or a use without shift,
        // passes.
        if (player.m_6144_() && !AltarLink.of(card).isEmpty()) {
            if (!level.m_5776_()) {
                // The link is removed only where m_5776_ is false, while both sides return the
                // same holder, so the clear and its message happen once.
                AltarLink.clear(card);
                player.m_5661_(
                        new TranslatableComponent("message.vaultintegrations.link_card.cleared"), true);
            }
            return InteractionResultHolder.m_19092_(card, level.m_5776_());
        }
        return InteractionResultHolder.m_19098_(card);
    }

    @Override
    public void m_7373_(@NotNull ItemStack card, @Nullable Level level, @NotNull List<Component> tooltip,
                        @NotNull TooltipFlag flag) {
        final Optional<AltarLink> link = AltarLink.of(card);
        // A blank card gets one gray line; a linked card gets the described link plus a darker
        // hint line about clearing.
        if (link.isEmpty()) {
            tooltip.add(new TranslatableComponent("tooltip.vaultintegrations.link_card.blank")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(describe(link.get()).m_6881_().m_130940_(ChatFormatting.GRAY));
        tooltip.add(new TranslatableComponent("tooltip.vaultintegrations.link_card.clear")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack card) {
        // True exactly when the card carries a link, so blank cards return false.
        return AltarLink.of(card).isPresent();
    }

    /** Block name and position of the link; the dimension path is added outside the overworld. */
    public static Component describe(AltarLink link) {
        final Component block = new TranslatableComponent(link.blockNameKey());
        // The three coordinates are joined by single spaces; values 10, 64 and -3 give "10 64 -3".
        final String position = link.pos().m_123341_() + " " + link.pos().m_123342_() + " "
                + link.pos().m_123343_();
        // The overworld uses the two-argument at key; any other dimension uses at_in with the
        // dimension value from m_135782_ and m_135815_ as a third argument.
        if (link.isInOverworld()) {
            return new TranslatableComponent("tooltip.vaultintegrations.link_card.at", block, position);
        }
        return new TranslatableComponent("tooltip.vaultintegrations.link_card.at_in", block, position,
                link.dimension().m_135782_().m_135815_());
    }
}
