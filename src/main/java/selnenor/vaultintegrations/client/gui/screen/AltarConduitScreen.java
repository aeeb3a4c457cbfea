/*
 * Renders and edits the settings of an altar conduit: five link slots tinted by status, a
 * pillar-preference button, a one-row priority grid, a three-row blacklist grid, two side toggles
 * and a dock with the altar's pillar needs. The constructor and viewChanged copy a server
 * ConduitView into local fields. Every click changes those copies and then calls sendEdit, which
 * sends the whole settings set rather than a change. Read-only state such as link, stash and
 * pillar status comes straight from view. Ghost grids hold item filters only, and
 * ghostItemDropAreas uses the same geometry as the drawn grids.
 */
package selnenor.vaultintegrations.client.gui.screen;

import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.block.render.VaultAltarClient;
import selnenor.vault.client.gui.framework.ScreenTextures;
import selnenor.vault.client.gui.helper.Easing;
import selnenor.vault.client.gui.helper.ShimmerText;
import selnenor.vault.client.gui.screen.GhostItemDropScreen;
import selnenor.vault.client.gui.screen.canvas.CanvasContainerScreen;
import selnenor.vault.client.gui.screen.canvas.CanvasMaterialsDock;
import selnenor.vault.client.gui.screen.canvas.CanvasSideButtons;
import selnenor.vault.client.gui.screen.canvas.CanvasStationFrame;
import selnenor.vault.client.gui.screen.options.ui.OptionsInput;
import selnenor.vault.client.gui.screen.options.ui.OptionsWidgets;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.altar.storage.LinkStatus;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.container.AltarConduitContainer;
import selnenor.vaultintegrations.network.ConduitEditMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/** Configuration screen for the altar conduit. */
public class AltarConduitScreen extends CanvasContainerScreen<AltarConduitContainer> implements GhostItemDropScreen {

	/**
	 * Window size in canvas units; fitWidth, fitHeight and every layout offset below are measured
	 * against it.
	 */
	private static final int WINDOW_WIDTH = 184;
	private static final int WINDOW_HEIGHT = 248;

	/**
	 * Grids start 8 units in, with 18-unit cells (a 16-unit item plus a 1-unit inset each side),
	 * nine columns wide, so a full row spans 162 units.
	 */
	private static final int GRID_X = 8;
	private static final int CELL = 18;
	private static final int COLUMNS = 9;
	private static final int PILLARS = 4;

	private static final int TITLE_Y = 7;
	private static final int LINKS_LABEL_Y = 19;
	private static final float STATUS_TINT_ALPHA = 0.35F;
	private static final int ITEM_SIZE = 16;
	private static final int PILLARS_X = 104;
	private static final int PILLARS_HEIGHT = 16;
	private static final int PRIORITY_LABEL_Y = 51;
	private static final int PRIORITY_Y = 61;
	private static final int BLACKLIST_LABEL_Y = 83;
	private static final int BLACKLIST_Y = 93;
	private static final int BLACKLIST_ROWS = 3;
	private static final int INVENTORY_LABEL_Y = 155;
	private static final int SIDE_BUTTONS_TOP = 7;

	/** Milliseconds each pillar side stays on the dock. */
	private static final long PILLAR_SIDE_SWAP_MS = 1000L;

	private static final int TITLE_RGB = 0x3F3F3F;
	private static final int HINT_RGB = 0x8A8A8A;
	private static final int GREEN_RGB = 0x55FF55;
	private static final int AMBER_RGB = 0xFFAA00;
	private static final int RED_RGB = 0xFF5555;
	private static final int WHITE_RGB = 0xFFFFFF;

	private static final long OPEN_MS = 190L;
	private static final long POP_MS = 320L;
	private static final float POP_GROWTH = 4.0F;

	private static final String PRIORITY_PREFIX = "priority:";
	private static final String BLACKLIST_PREFIX = "blacklist:";
	private static final String PRIORITY_AREA_ID = "priority:area";
	private static final String BLACKLIST_AREA_ID = "blacklist:area";
	private static final String STASH_ID = "stash";
	private static final String PILLARS_ID = "pillars";
	private static final String REDSTONE_ID = "redstone";
	private static final String LANG = "screen.vaultintegrations.altar_conduit.";

	/**
	 * Built in field initialisers, which run after the super constructor, so canvas, input and
	 * effects must already be set by then.
	 */
	private final OptionsWidgets widgets = new OptionsWidgets(canvas, input);
	private final CanvasSideButtons sideButtons = new CanvasSideButtons(canvas, input, effects, widgets);

	/**
	 * Latest server snapshot; statuses, pillars and power are read from it directly because this
	 * screen never edits them.
	 */
	private ConduitView view;

	/** Local copies of the settings, edited here and sent to the server. */
	private List<Item> priorityOrder;

	private List<Item> blacklist;
	private boolean stashEnabled;
	private AltarExoticPreference exoticPreference;
	private boolean requiresRedstone;

	/**
	 * Lists are copied into new ArrayLists so that local add and remove calls never change the
	 * view's own lists.
	 */
	public AltarConduitScreen(AltarConduitContainer container, Inventory inventory, Component title) {
		super(container, inventory, title, WINDOW_WIDTH, WINDOW_HEIGHT);
		this.view = container.view();
		this.priorityOrder = new ArrayList<>(view.priorityOrder());
		this.blacklist = new ArrayList<>(view.blacklist());
		this.stashEnabled = view.stashEnabled();
		this.exoticPreference = view.exoticPreference();
		this.requiresRedstone = view.requiresRedstone();
	}

	/** Swap in the server's snapshot, pulsing items that are new in it. */
	public void viewChanged(ConduitView changed) {
		// Compares against the local lists before they are replaced, so only items this screen did
		// not already hold get a pop; an item the player just added locally is already present and
		// does not pulse twice.
		for (Item item : changed.priorityOrder()) {
			if (!priorityOrder.contains(item))
				input.pulse(PRIORITY_PREFIX + item.getRegistryName());
		}
		for (Item item : changed.blacklist()) {
			if (!blacklist.contains(item))
				input.pulse(BLACKLIST_PREFIX + item.getRegistryName());
		}
		this.view = changed;
		this.priorityOrder = new ArrayList<>(changed.priorityOrder());
		this.blacklist = new ArrayList<>(changed.blacklist());
		this.stashEnabled = changed.stashEnabled();
		this.exoticPreference = changed.exoticPreference();
		this.requiresRedstone = changed.requiresRedstone();
	}

	@Override
	protected int fitWidth() {
		return CanvasStationFrame.fitWidth(WINDOW_WIDTH, 20);
	}

	@Override
	protected int fitHeight() {
		return CanvasStationFrame.fitHeight(WINDOW_HEIGHT);
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// These two offsets are what ghostItemDropAreas adds to its rectangles, so both places
		// depend on windowLeft and windowTop giving the same origin.
		this.f_97735_ = CanvasStationFrame.windowLeft(this.f_96543_, fitWidth());
		this.f_97736_ = CanvasStationFrame.windowTop(this.f_96544_, WINDOW_HEIGHT);
	}

	@Override
	protected float openedShare(long now) {
		// Clamped to 0..1 because the eased value may leave that range.
		return Mth.m_14036_(openProgress(now, OPEN_MS, Easing.EASE_OUT_BACK), 0.0F, 1.0F);
	}

	@Override
	protected void drawWindow(long now) {
		// Drawn back to front: background and title first, then the sections, with the dock and
		// side buttons last.
		canvas.nineSlice(ScreenTextures.DEFAULT_WINDOW_BACKGROUND, 0.0F, 0.0F, WINDOW_WIDTH, WINDOW_HEIGHT);
		canvas.text(this.f_96539_.getString(), GRID_X, TITLE_Y, TITLE_RGB, false);

		// Warn in the header when no altar is connected.
		if (view.altarStatus() == ConduitView.AltarStatus.NO_ALTAR)
			canvas.textRight(text("no_altar"), WINDOW_WIDTH - GRID_X, TITLE_Y, RED_RGB, false);

		drawLinks();
		drawPriorityOrder(now);
		drawBlacklist(now);
		drawInventory();
		drawAltarDock(now);
		drawSideButtons(now);
	}

	@Override
	protected void drawOverSlots(long now) {
		// Tint each configured link slot by its status.
		for (int slot = 0; slot < AltarConduitBlockEntity.LINK_SLOTS; slot++) {
			LinkStatus status = linkStatus(slot);
			// EMPTY_SLOT and BLANK_CARD get no tint; every other status gets a translucent fill in
			// its statusRgb colour at y 29, one unit inside the slot background drawn at 28.
			if (status != LinkStatus.EMPTY_SLOT && status != LinkStatus.BLANK_CARD)
				canvas.fill(GRID_X + slot * CELL, 29.0F, ITEM_SIZE, ITEM_SIZE, statusRgb(status), STATUS_TINT_ALPHA);
		}
	}

	private void drawLinks() {
		canvas.text(text("links"), GRID_X, LINKS_LABEL_Y, TITLE_RGB, false);
		for (int slot = 0; slot < AltarConduitBlockEntity.LINK_SLOTS; slot++) {
			float x = GRID_X + slot * CELL;
			canvas.sprite(ScreenTextures.INSET_ITEM_SLOT_BACKGROUND, x - 1.0F, 28.0F);
		}

		// The button is 72 units wide from x 104, so its right edge is at 176, the same margin of
		// 8 that the header text keeps.
		OptionsInput.Hit pillars = widgets
				.button(PILLARS_ID, text("exotic." + exoticPreference.getId()), PILLARS_X, 29.0F, CELL * 4, PILLARS_HEIGHT)
				.tooltip(this::exoticPreferenceTooltip)
				.onClick(() -> stepExoticPreference(1))
				.draw();
		// Right click plays the click sound itself and steps backwards, so a left click cycles one
		// way and a right click the other.
		pillars.onRightClick(() -> {
			OptionsWidgets.playClick();
			stepExoticPreference(-1);
		});
	}

	private void stepExoticPreference(int direction) {
		// The new preference is sent at once, like every other edit on this screen.
		exoticPreference = exoticPreference.stepped(direction);
		sendEdit();
	}

	private List<Component> exoticPreferenceTooltip() {
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(new TranslatableComponent(LANG + "exotic").m_130948_(style(WHITE_RGB)));
		// Lists every preference, with the current one in white and the others in the hint colour.
		for (AltarExoticPreference preference : AltarExoticPreference.values()) {
			tooltip.add(new TranslatableComponent(LANG + "exotic." + preference.getId())
					.m_130948_(style(preference == exoticPreference ? WHITE_RGB : HINT_RGB)));
		}
		return tooltip;
	}

	/**
	 * The toggle strip beside the window. Both buttons show items: the stash the
	 * dock's crate, redstone a piece of redstone.
	 */
	private void drawSideButtons(long now) {
		// The list and its tooltips are rebuilt on every frame, so they always reflect the current
		// toggle state; each toggle flips its field and sends the full settings.
		List<CanvasSideButtons.SideButton> buttons = List.of(
				CanvasSideButtons.SideButton.itemToggle(STASH_ID, CanvasMaterialsDock.crateIcon(), stashEnabled,
						() -> { stashEnabled = !stashEnabled; sendEdit(); },
						stashTooltip()),
				CanvasSideButtons.SideButton.itemToggle(REDSTONE_ID, new ItemStack(Items.f_42451_), requiresRedstone,
						() -> { requiresRedstone = !requiresRedstone; sendEdit(); },
						redstoneTooltip()));
		// Placed 2 units to the right of the window's right edge.
		sideButtons.draw(WINDOW_WIDTH + 2.0F, SIDE_BUTTONS_TOP, buttons, now);
	}

	private List<Component> stashTooltip() {
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(new TranslatableComponent(LANG + STASH_ID).m_130948_(style(WHITE_RGB)));
		tooltip.add(onOffLine(stashEnabled));
		tooltip.add(new TranslatableComponent(LANG + STASH_ID + ".hint").m_130948_(style(HINT_RGB)));
		// Show why an enabled stash can't be used.
		if (stashEnabled && view.stashStatus() != LinkStatus.READY && view.stashStatus() != LinkStatus.EMPTY_SLOT)
			tooltip.add(statusLine(view.stashStatus()));
		return tooltip;
	}

	private List<Component> redstoneTooltip() {
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(new TranslatableComponent(LANG + REDSTONE_ID).m_130948_(style(WHITE_RGB)));
		tooltip.add(onOffLine(requiresRedstone));
		if (requiresRedstone) {
			boolean powered = view.powered();
			tooltip.add(new TranslatableComponent(LANG + (powered ? "redstone.powered" : "redstone.unpowered"))
					.m_130948_(style(powered ? GREEN_RGB : AMBER_RGB)));
		}
		return tooltip;
	}

	private static Component onOffLine(boolean on) {
		return new TranslatableComponent(LANG + (on ? "on" : "off")).m_130948_(style(on ? GREEN_RGB : HINT_RGB));
	}

	private void drawPriorityOrder(long now) {
		canvas.text(text("priority"), GRID_X, PRIORITY_LABEL_Y, TITLE_RGB, false);
		// The "/ 9" label must match the 9-slot limit in add.
		canvas.textRight(priorityOrder.size() + " / 9", WINDOW_WIDTH - GRID_X, PRIORITY_LABEL_Y, TITLE_RGB, false);
		drawGhostGrid(now, PRIORITY_AREA_ID, PRIORITY_PREFIX, PRIORITY_Y, 1, priorityOrder, true);
	}

	private void drawBlacklist(long now) {
		canvas.text(text("blacklist"), GRID_X, BLACKLIST_LABEL_Y, TITLE_RGB, false);
		// The "/ 27" label matches three blacklist rows of nine columns and the 27-slot limit in
		// add.
		canvas.textRight(blacklist.size() + " / 27", WINDOW_WIDTH - GRID_X, BLACKLIST_LABEL_Y, TITLE_RGB, false);
		drawGhostGrid(now, BLACKLIST_AREA_ID, BLACKLIST_PREFIX, BLACKLIST_Y, BLACKLIST_ROWS, blacklist, false);
	}

	/**
	 * A ghost grid: filters, not containers — items are added from the cursor,
	 * removed by clicking them, and never occupy the player's inventory.
	 */
	private void drawGhostGrid(long now, String areaId, String prefix, int gridY, int rows,
							   List<Item> items, boolean priority) {
		// Only the slot sprites and items use the shaken x; the drop hit below stays at GRID_X, so
		// the target does not move while the grid shakes after a rejected add.
		int gridX = GRID_X + effects.shakeOffset(areaId, now);
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < COLUMNS; column++)
				canvas.sprite(ScreenTextures.INSET_ITEM_SLOT_BACKGROUND, gridX - 1 + column * CELL, gridY - 1 + row * CELL);
		}

		// The backdrop is the drop target for carried items.
		input.hit(canvas, areaId, GRID_X - 1.0F, gridY - 1, COLUMNS * CELL, rows * CELL)
				.tooltip(() -> List.of(new TranslatableComponent(LANG + (priority ? "priority.hint" : "blacklist.hint"))))
				.onClick(() -> addCarried(priority));

		// Items fill row by row. For example, index 10 gives column 1 and row 1, so the item is
		// drawn 18 units right of and 18 units below the grid origin.
		for (int index = 0; index < items.size(); index++) {
			Item item = items.get(index);
			ItemStack stack = new ItemStack(item);
			float x = gridX + (index % COLUMNS) * CELL;
			float y = gridY + (index / COLUMNS) * CELL;
			// The hit id is the prefix plus the registry name, the same id that add and
			// viewChanged pulse, which ties the pop animation to this slot.
			String hitId = prefix + item.getRegistryName();
			drawPoppingItem(stack, hitId, x, y);
			hoverTooltips.showItem(hitId, stack);
			input.hit(canvas, hitId, x - 1.0F, y - 1.0F, CELL, CELL)
					.tooltip(() -> List.of(f_97732_.m_142621_().m_41619_()
							? new TranslatableComponent(LANG + "click_to_remove").m_130948_(style(RED_RGB))
							: new TranslatableComponent(LANG + "click_to_add").m_130948_(style(GREEN_RGB))))
					.onClick(() -> {
						// When m_41619_ holds for the stack from m_142621_, a left click removes
						// the item; otherwise it adds that stack's item to the same list. A right
						// click always removes.
						if (f_97732_.m_142621_().m_41619_())
							remove(item, priority);
						else
							addCarried(priority);
					})
					.onRightClick(() -> remove(item, priority));
		}
	}

	/** Items pop in when they land in the grid. */
	private void drawPoppingItem(ItemStack stack, String pulseId, float x, float y) {
		float progress = input.pulseProgress(pulseId, POP_MS);
		// A negative progress means no active pulse and gives no growth. At progress 0 the growth
		// is 4, so the item is drawn 4 units up and left at size 24; it eases back to 16 at
		// progress 1.
		float growth = progress >= 0.0F ? (1.0F - Easing.EASE_OUT_CUBIC.calc(progress)) * POP_GROWTH : 0.0F;
		canvas.item(stack, x - growth, y - growth, ITEM_SIZE + growth * 2.0F);
	}

	private void drawInventory() {
		canvas.text(text("inventory"), GRID_X, INVENTORY_LABEL_Y, TITLE_RGB, false);
		// Draws slot backgrounds only: three rows from y 165 ending at 219, then the lone row at
		// 223 after a 4-unit gap.
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < COLUMNS; column++)
				canvas.sprite(ScreenTextures.INSET_ITEM_SLOT_BACKGROUND, GRID_X - 1 + column * CELL, 165 + row * CELL);
		}
		for (int column = 0; column < COLUMNS; column++)
			canvas.sprite(ScreenTextures.INSET_ITEM_SLOT_BACKGROUND, GRID_X - 1 + column * CELL, 223.0F);
	}

	private void drawAltarDock(long now) {
		// Always four dock slots; finished pillars keep an empty slot.
		List<CanvasMaterialsDock.Entry> entries = new ArrayList<>();
		// A LinkedHashMap keeps the needs in pillar order for the dock.
		Map<String, Long> needed = new LinkedHashMap<>();
		List<ConduitView.PillarView> pillars = view.pillars();
		for (int pillar = 0; pillar < PILLARS; pillar++) {
			String key = "pillar:" + pillar;
			// Pillars missing from the view are treated as DONE, so the dock always gets exactly
			// four entries.
			ConduitView.PillarView pillarView = pillar < pillars.size() ? pillars.get(pillar) : ConduitView.PillarView.DONE;
			if (pillarView.isDone()) {
				// A finished pillar gets an empty stack with zero found and no entry in needed.
				entries.add(new CanvasMaterialsDock.Entry(key, ItemStack.f_41583_, 0L, List.of()));
				continue;
			}
			// Cycle through the pillar's sides; exotic sides add their effect line.
			ConduitView.PillarSide side = pillarView.sides()
					.get((int) ((now / PILLAR_SIDE_SWAP_MS) % pillarView.sides().size()));
			List<Component> sideLines = side.exotic() ? List.of(exoticEffectLine(pillarView)) : List.of();
			entries.add(new CanvasMaterialsDock.Entry(key, side.icon(), side.found(), sideLines));
			needed.put(key, side.needed());
		}
		CanvasMaterialsDock.drawFixed(canvas, input, 0.0F, 0.0F, PILLARS, entries,
				new CanvasMaterialsDock.Needs(text("dock.needs"), needed));
	}

	/** Shimmering line describing the pillar's exotic reward. */
	private static Component exoticEffectLine(ConduitView.PillarView pillarView) {
		String effect = VaultAltarClient.exoticEffectText(pillarView.exoticCapacityGain(), pillarView.exoticTimeGainSeconds());
		return ShimmerText.shimmer(effect, 16562691, 16775392);
	}

	private void addCarried(boolean priority) {
		ItemStack carried = f_97732_.m_142621_();
		if (!carried.m_41619_())
			add(carried.m_41720_(), priority);
	}

	private void add(Item item, boolean priority) {
		// Capacity is checked before the item is taken from the other list, so an add that fails
		// on a full list leaves that other list unchanged.
		List<Item> target = priority ? priorityOrder : blacklist;
		int slots = priority ? COLUMNS : BLACKLIST_ROWS * COLUMNS;
		// A duplicate is ignored silently: no sound, no shake and no message.
		if (target.contains(item))
			return;

		if (target.size() >= slots) {
			effects.shake(priority ? PRIORITY_AREA_ID : BLACKLIST_AREA_ID, input.now());
			return;
		}

		OptionsWidgets.playClick();
		// An item sits in at most one of the two lists.
		(priority ? blacklist : priorityOrder).remove(item);
		target.add(item);
		input.pulse((priority ? PRIORITY_PREFIX : BLACKLIST_PREFIX) + item.getRegistryName());
		sendEdit();
	}

	private void remove(Item item, boolean priority) {
		// The sound and the message happen only if the item was actually in the list.
		if ((priority ? priorityOrder : blacklist).remove(item)) {
			OptionsWidgets.playClick();
			sendEdit();
		}
	}

	private void sendEdit() {
		// Sends the whole settings set each time, so the server gets the full local state after
		// every edit.
		ConduitEditMessage.send(f_97732_.getConduitPos(), stashEnabled, requiresRedstone,
				new AltarItemRules(priorityOrder, blacklist, exoticPreference));
	}

	private LinkStatus linkStatus(int slot) {
		List<LinkStatus> statuses = view.linkStatuses();
		// When the server's list is shorter than the slot index, the status falls back on the
		// container slot: NOT_LOADED when m_6657_ holds for it, otherwise EMPTY_SLOT.
		if (slot < statuses.size())
			return statuses.get(slot);
		return f_97732_.m_38853_(slot).m_6657_() ? LinkStatus.NOT_LOADED : LinkStatus.EMPTY_SLOT;
	}

	@Override
	public @NotNull List<Component> m_96555_(@NotNull ItemStack stack) {
		List<Component> tooltip = super.m_96555_(stack);
		// Indices below 5 are the five link slots drawn in drawLinks; only those get a status
		// line, and never one for EMPTY_SLOT.
		if (this.f_97734_ != null && this.f_97734_.f_40219_ < AltarConduitBlockEntity.LINK_SLOTS) {
			LinkStatus status = linkStatus(this.f_97734_.f_40219_);
			if (status != LinkStatus.EMPTY_SLOT)
				tooltip.add(statusLine(status));
		}
		return tooltip;
	}

	@Override
	public List<GhostItemDropScreen.DropArea> ghostItemDropAreas() {
		// Screen-space copies of the grid backdrops. The priority row starts at window left + 7
		// and window top + 60 and is 162 by 18 units; both areas go through add, so the same
		// duplicate and capacity rules apply.
		Rect2i priorityRow = new Rect2i(f_97735_ + GRID_X - 1, f_97736_ + PRIORITY_Y - 1, COLUMNS * CELL, CELL);
		Rect2i blacklistGrid = new Rect2i(f_97735_ + GRID_X - 1, f_97736_ + BLACKLIST_Y - 1, COLUMNS * CELL, BLACKLIST_ROWS * CELL);
		return List.of(new GhostItemDropScreen.DropArea(priorityRow, stack -> add(stack.m_41720_(), true)),
				new GhostItemDropScreen.DropArea(blacklistGrid, stack -> add(stack.m_41720_(), false)));
	}

	private static String text(String key) {
		// Resolves the key to a plain string immediately, for canvas text calls that take strings.
		return new TranslatableComponent(LANG + key).getString();
	}

	private static Component statusLine(LinkStatus status) {
		// The key comes from the enum name, e.g. NOT_LOADED becomes "status.not_loaded";
		// Locale.ROOT keeps the lower-casing independent of the default locale.
		return new TranslatableComponent(LANG + "status." + status.name().toLowerCase(Locale.ROOT))
				.m_130948_(style(statusRgb(status)));
	}

	private static int statusRgb(LinkStatus status) {
		// A switch expression must cover every enum constant, so a new LinkStatus will not compile
		// until it has a colour here.
		return switch (status) {
			case READY -> GREEN_RGB;
			case EMPTY_SLOT, BLANK_CARD -> HINT_RGB;
			case OTHER_DIMENSION, NOT_LOADED, OFFLINE -> AMBER_RGB;
			case NOT_A_STORAGE, NO_ACCESS -> RED_RGB;
		};
	}

	/** Plain style in the given colour. */
	private static Style style(int rgb) {
		return Style.f_131099_.m_178520_(rgb);
	}
}
