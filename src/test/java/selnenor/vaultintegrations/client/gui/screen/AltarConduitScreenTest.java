/*
 * Drives the conduit's screen on the client against a live server. place() puts the owner near
 * POS, joins a client and places the conduit; open() uses it and takes the screen that Minecraft
 * shows. click() renders, clicks at an offset from the gui origin and ticks the server once, so
 * each edit reaches the server and a new view comes back. render() draws into a Canvas whose
 * fills, texts and items are checked, and rules() reads the owner's rules from server data.
 */
package selnenor.vaultintegrations.client.gui.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vault.client.gui.screen.canvas.Canvas;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.altar.storage.AltarLink;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIItems;

class AltarConduitScreenTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private TestWorld world;
    private ServerPlayer owner;
    private AltarConduitBlockEntity conduit;

    @Test
    void theScreenShowsTheViewAndEachEditComesBackFromTheServerAsAView(@TempDir Path folder) throws Exception {
        place(folder);
        Item a = item("a"), b = item("b"), c = item("c");
        VaultAltarTileEntity altar = new VaultAltarTileEntity(POS.m_7495_(), Blocks.f_50069_.m_49966_());
        world.level.m_151523_(altar);
        // The single pillar needs 10 of a; the card points 5 blocks along x, and the rules start
        // with b and c barred and preference NEVER.
        altar.setRecipe(owner.m_142081_(), new AltarInfusionRecipe(List.of(new RequiredItems(List.of(new ItemStack(a)), 10))));
        altar.setAltarState(VaultAltarTileEntity.AltarState.ACCEPTING);
        conduit.getLinkCards().m_6836_(0, card(POS.m_142082_(5, 0, 0)));
        PlayerVaultAltarData.get(world.level).setItemRules(owner.m_142081_(), new AltarItemRules(List.of(), List.of(b, c), AltarExoticPreference.NEVER));
        AltarConduitScreen screen = open();

        Canvas canvas = render(screen);
        assertEquals(List.of(0xFF5555), canvas.fills.stream().map(Canvas.Fill::rgb).toList());
        // The texts show the pillar at 0 of 10, the empty priority row out of 9, and the two
        // barred items out of 27.
        assertTrue(canvas.texts.containsAll(List.of("0 / 10", "0 / 9", "2 / 27")), canvas.texts::toString);
        assertTrue(canvas.items.stream().anyMatch(stack -> stack.m_41720_() == a));

        // A card the screen does not know of yet: only a view from the server can show it.
        BlockPos unloaded = POS.m_142082_(0, 0, 300);
        world.level.setChunkLoaded(unloaded, false);
        conduit.getLinkCards().m_6836_(1, card(unloaded));

        // Carrying a and left-clicking the priority row adds it there.
        screen.m_6262_().m_142503_(new ItemStack(a));
        click(screen, 8, 61, 0);
        assertEquals(List.of(a), rules().priorityOrder());
        // With nothing carried, a right-click on the first blacklist slot removes b and leaves c.
        screen.m_6262_().m_142503_(ItemStack.f_41583_);
        click(screen, 9, 94, 1);
        assertEquals(List.of(c), rules().blacklist());
        // One click moves the preference from NEVER to WHEN_COVERED.
        click(screen, 105, 30, 0);
        assertEquals(AltarExoticPreference.WHEN_COVERED, rules().exoticPreference());
        // The two buttons at x 187 turn on stash and then the redstone requirement.
        click(screen, 187, 8, 0);
        assertTrue(conduit.isStashEnabled());
        click(screen, 187, 30, 0);
        assertTrue(conduit.requiresRedstone());

        // The menu's view reflects every edit, so it came back from the server after the last
        // tick.
        ConduitView view = screen.m_6262_().view();
        assertEquals(List.of(List.of(a), List.of(c), AltarExoticPreference.WHEN_COVERED, true, true),
                List.of(view.priorityOrder(), view.blacklist(), view.exoticPreference(), view.stashEnabled(), view.requiresRedstone()));
        canvas = render(screen);
        // The next render keeps the first fill and adds a second, 0xFFAA00.
        assertEquals(List.of(0xFF5555, 0xFFAA00), canvas.fills.stream().map(Canvas.Fill::rgb).toList());
        assertTrue(canvas.texts.containsAll(List.of("1 / 9", "1 / 27", "screen.vaultintegrations.altar_conduit.exotic.when_covered")));
    }

    @Test
    void thePriorityRowHolds9AndTheBlacklist27AnItemSitsInOneOnlyAndADuplicateIsIgnored(@TempDir Path folder) throws Exception {
        place(folder);
        AltarConduitScreen screen = open();
        // add() does not render, so the screen is rendered once before its first click.
        render(screen);
        Item first = item("p0");

        // first goes into priority, then into the blacklist, which takes it out of priority; the
        // second blacklist add is a duplicate and is ignored.
        add(screen, first, 61);
        add(screen, first, 94);
        add(screen, first, 94);
        assertEquals(List.of(), rules().priorityOrder());
        assertEquals(List.of(first), rules().blacklist());

        // Of ten priority adds only p1 to p9 fit; the blacklist already holds first, so b1 to b26
        // fit and b27 is dropped.
        IntStream.rangeClosed(1, 10).forEach(n -> add(screen, item("p" + n), 61));
        IntStream.rangeClosed(1, 27).forEach(n -> add(screen, item("b" + n), 94));
        // With the blacklist full, p1 stays in priority, which is why the priority row still reads
        // p1 to p9.
        add(screen, item("p1"), 94);
        assertEquals(IntStream.rangeClosed(1, 9).mapToObj(n -> item("p" + n)).toList(), rules().priorityOrder());
        assertEquals(27, rules().blacklist().size());
        assertEquals(first, rules().blacklist().get(0));
        assertEquals(item("b26"), rules().blacklist().get(26));
    }

    private void place(Path folder) throws Exception {
        world = new TestWorld(folder);
        owner = world.join("owner");
        owner.m_6034_(0.5, 65, 0.5);
        world.joinClient(owner);
        // Placing the conduit item at POS makes the owner its owner and registers it.
        world.useWith(owner, new ItemStack(VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get()), POS);
        conduit = (AltarConduitBlockEntity) world.level.m_7702_(POS);
    }

    private AltarConduitScreen open() {
        world.use(owner, POS);
        return (AltarConduitScreen) Minecraft.m_91087_().f_91080_;
    }

    private AltarItemRules rules() {
        return PlayerVaultAltarData.get(world.level).getItemRules(owner.m_142081_());
    }

    /** Carries the item and clicks the grid whose first row is at y. */
    private static void add(AltarConduitScreen screen, Item item, int y) {
        screen.m_6262_().m_142503_(new ItemStack(item));
        screen.m_6375_(screen.getGuiLeft() + 8, screen.getGuiTop() + y, 0);
    }

    /**
     * Each click must be handled, and the tick then sends it to the server and brings a new view
     * back.
     */
    private void click(AltarConduitScreen screen, int x, int y, int button) {
        render(screen);
        assertTrue(screen.m_6375_(screen.getGuiLeft() + x, screen.getGuiTop() + y, button));
        world.tick(1);
    }

    private static Canvas render(AltarConduitScreen screen) {
        screen.m_6305_(null, 0, 0, 0);
        return screen.canvas();
    }

    private static ItemStack card(BlockPos pos) {
        ItemStack card = new ItemStack(VIItems.LINK_CARD.get());
        new AltarLink(Level.f_46428_, pos, "block.minecraft.stone").writeTo(card);
        return card;
    }

    static Item item(String name) {
        ResourceLocation id = new ResourceLocation("test", name);
        // Looks up an existing item before registering, so repeated names such as "p1" return the
        // same item, which the equality checks depend on.
        return ForgeRegistries.ITEMS.containsKey(id) ? ForgeRegistries.ITEMS.getValue(id) : ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties()));
    }
}
