/*
 * Shows every registered item except air in a 9 by 6 scrolling grid, narrowed by a text query and
 * optionally by one creative tab, and a left-click toggles the clicked item in the active
 * profile's list. init builds the item and tab lists, lays out the search box, tab button and Done
 * button, then calls rebuildFiltered. rebuildFiltered recomputes the filtered list whenever the
 * query or tab changes. Hit-testing, scrolling and rendering all read that list through scrollRow,
 * which clampScroll keeps in range. Closing saves the config and shows the parent screen again.
 */
package dev.sebi.pickupfilter.client.screen;

import dev.sebi.pickupfilter.config.FilterMode;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Searchable view of the whole item registry: type to filter, left-click to toggle
 * the highlighted item into the active profile's blacklist or whitelist.
 */
public class ItemPickerScreen extends Screen {

    private static final int CELL = 22;
    private static final int GAP = 2;
    /**
     * A 22-pixel cell plus a 2-pixel gap, so each column or row starts 24 pixels after the
     * previous one; the grid is 9*24-2 = 214 wide and 6*24-2 = 142 tall.
     */
    private static final int STRIDE = CELL + GAP;
    private static final int ICON = 16;
    private static final int COLS = 9;
    private static final int ROWS = 6;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_GAP = 4;

    private final Screen parent;
    private final List<Item> allItems = new ArrayList<>();
    /**
     * Entry 0 is always null and stands for "all items"; the rest are creative tabs that had at
     * least one display item when init ran.
     */
    private final List<CreativeModeTab> tabFilters = new ArrayList<>();

    private int tabIndex;
    /**
     * Replaced as a whole by rebuildFiltered, never edited in place, so indices from entryAt stay
     * valid within one frame.
     */
    private List<Item> filtered = List.of();
    private EditBox searchBox;
    private Button tabButton;

    private int gridLeft;
    private int gridTop;
    /**
     * Index of the first visible row, kept between 0 and maxScrollRow by every path that changes
     * it.
     */
    private int scrollRow;
    private boolean draggingScrollbar;

    public ItemPickerScreen(Screen parent) {
        super(Component.translatable("screen.pickupfilter.picker_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again after each resize, so both lists are filled only on the first call and
        // kept afterwards.
        if (allItems.isEmpty()) {
            // Every registered item except air.
            BuiltInRegistries.ITEM.stream().filter(item -> item != Items.AIR).forEach(allItems::add);
        }
        if (tabFilters.isEmpty()) {
            tabFilters.add(null); // "All"
            for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
                // Enumerating a tab's items can throw; such a tab is left out of the cycle instead
                // of breaking the screen.
                try {
                    if (!tab.getDisplayItems().isEmpty()) {
                        tabFilters.add(tab);
                    }
                } catch (RuntimeException ignored) {
                    // A tab that cannot enumerate its items is skipped.
                }
            }
        }

        // Grid plus gap plus scrollbar is 214+4+6 = 224 pixels, centred as one block; at width 480
        // the grid starts at x = 128.
        int contentWidth = gridWidth() + SCROLLBAR_GAP + SCROLLBAR_WIDTH;
        gridLeft = (width - contentWidth) / 2;
        gridTop = 56;

        int cx = width / 2;

        // The search box is recreated on every init, so its old text is carried over; setValue
        // runs before setResponder, so restoring it does not trigger a rebuild, and the final
        // rebuildFiltered applies it.
        String previousSearch = searchBox != null ? searchBox.getValue() : "";
        searchBox = new EditBox(font, cx - 100, 26, 200, 18, Component.translatable("field.pickupfilter.search"));
        searchBox.setMaxLength(64);
        searchBox.setValue(previousSearch);
        // Any edit jumps back to the first row, since the old offset means nothing for a new
        // result set.
        searchBox.setResponder(value -> {
            scrollRow = 0;
            rebuildFiltered();
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        // With only the "All" entry there is nothing to cycle, so no button is added.
        if (tabFilters.size() > 1) {
            tabButton = Button.builder(tabButtonText(), btn -> {
                // Wraps around, e.g. with 5 entries index 4 goes back to 0 ("All").
                tabIndex = (tabIndex + 1) % tabFilters.size();
                btn.setMessage(tabButtonText());
                scrollRow = 0;
                rebuildFiltered();
            }).bounds(cx + 104, 26, 100, 20).build();
            addRenderableWidget(tabButton);
        }

        addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.done"), btn -> onClose())
                .bounds(cx - 100, height - 28, 200, 20)
                .build());

        rebuildFiltered();
    }

    private Component tabButtonText() {
        CreativeModeTab tab = tabFilters.get(tabIndex);
        return tab == null
                ? Component.translatable("button.pickupfilter.tab_all")
                : tab.getDisplayName();
    }

    private void rebuildFiltered() {
        // Trimmed and lowercased with the root locale, so matching is case-insensitive and
        // independent of the system locale.
        String query = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        CreativeModeTab tab = tabFilters.get(tabIndex);

        // Null means no tab restriction; a tab that throws while listing its items also falls back
        // to null, showing everything.
        Set<Item> tabItems = null;
        if (tab != null) {
            tabItems = new HashSet<>();
            try {
                for (ItemStack stack : tab.getDisplayItems()) {
                    tabItems.add(stack.getItem());
                }
            } catch (RuntimeException ignored) {
                tabItems = null;
            }
        }

        List<Item> result = new ArrayList<>();
        for (Item item : allItems) {
            if (tabItems != null && !tabItems.contains(item)) {
                continue;
            }
            // An item matches when the query is a substring of either its lowercased display name
            // or its registry id; an empty query matches all.
            if (!query.isEmpty()) {
                Identifier id = BuiltInRegistries.ITEM.getKey(item);
                String idText = id == null ? "" : id.toString().toLowerCase(Locale.ROOT);
                String name = item.getName(item.getDefaultInstance()).getString().toLowerCase(Locale.ROOT);
                if (!name.contains(query) && !idText.contains(query)) {
                    continue;
                }
            }
            result.add(item);
        }
        filtered = result;
        // The list may have shrunk, so the current scroll offset is pulled back into range.
        clampScroll();
    }

    private int totalRows() {
        // Ceiling division with a floor of 1: 19 items give (19+8)/9 = 3 rows, and 0 items still
        // count as 1 row.
        return Math.max(1, (filtered.size() + COLS - 1) / COLS);
    }

    private int maxScrollRow() {
        // With 10 rows the last start row is 4; with 6 or fewer rows it is 0 and scrolling is off.
        return Math.max(0, totalRows() - ROWS);
    }

    private void clampScroll() {
        scrollRow = Math.clamp(scrollRow, 0, maxScrollRow());
    }

    private int gridWidth() {
        return COLS * STRIDE - GAP;
    }

    private int gridBottom() {
        return gridTop + ROWS * STRIDE - GAP;
    }

    private int scrollbarLeft() {
        return gridLeft + gridWidth() + SCROLLBAR_GAP;
    }

    /** Index into {@link #filtered} for the slot under the cursor, or -1. */
    private int entryAt(double mouseX, double mouseY) {
        // The right edge is not tested here because col >= COLS catches it below.
        if (mouseX < gridLeft || mouseY < gridTop || mouseY > gridBottom()) {
            return -1;
        }
        int col = (int) ((mouseX - gridLeft) / STRIDE);
        int row = (int) ((mouseY - gridTop) / STRIDE);
        if (col >= COLS || row >= ROWS) {
            return -1;
        }
        // Points in the 2-pixel gaps hit nothing: an x offset of 46 gives column 1, but 46 % 24 =
        // 22 is not below CELL, so -1.
        if ((mouseX - gridLeft) % STRIDE >= CELL || (mouseY - gridTop) % STRIDE >= CELL) {
            return -1;
        }
        // Converts the visible row to a list row by adding the scroll offset; cells past the end
        // of a short last row return -1.
        int index = (scrollRow + row) * COLS + col;
        return index < filtered.size() ? index : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (event.button() == 0) {
            int index = entryAt(event.x(), event.y());
            if (index >= 0) {
                // toggleItem's result says whether the item is now listed, which only chooses the
                // click pitch.
                boolean nowListed = PickupFilterConfig.get().toggleItem(filtered.get(index));
                playClick(nowListed);
                return true;
            }
            // A press on the scrollbar track starts a drag and jumps straight to that position,
            // but only when there is something to scroll.
            if (maxScrollRow() > 0
                    && event.x() >= scrollbarLeft() && event.x() <= scrollbarLeft() + SCROLLBAR_WIDTH
                    && event.y() >= gridTop && event.y() <= gridBottom()) {
                draggingScrollbar = true;
                scrollToMouse(event.y());
                return true;
            }
        }
        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingScrollbar) {
            scrollToMouse(event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared on any button release, so a drag ends even if it started elsewhere.
        draggingScrollbar = false;
        return super.mouseReleased(event);
    }

    private void scrollToMouse(double mouseY) {
        int trackHeight = gridBottom() - gridTop;
        // Maps the cursor's place on the track to a row: 71 pixels into a 142-pixel track is 0.5,
        // and with maxScrollRow 4 that rounds to row 2.
        double fraction = (mouseY - gridTop) / Math.max(1, trackHeight);
        scrollRow = Math.clamp(Math.round(fraction * maxScrollRow()), 0, maxScrollRow());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (maxScrollRow() > 0) {
            // One row per wheel event whatever its size; a positive scrollY moves toward the top.
            scrollRow = Math.clamp(scrollRow - (int) Math.signum(scrollY), 0, maxScrollRow());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void playClick(boolean added) {
        Minecraft client = Minecraft.getInstance();
        client.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, added ? 1.0F : 0.7F));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);

        context.centeredText(font, title, width / 2, 10, 0xFFFFFFFF);

        PickupFilterConfig config = PickupFilterConfig.get();
        context.centeredText(font,
                Component.translatable("text.pickupfilter.editing_profile",
                        config.active().name(),
                        Component.translatable(config.mode() == FilterMode.WHITELIST
                                ? "button.pickupfilter.mode_whitelist"
                                : "button.pickupfilter.mode_blacklist")).withStyle(ChatFormatting.DARK_GRAY),
                width / 2, gridTop - 10, 0xFF888888);

        // Computed once per frame and shared by the cell highlight and the tooltip.
        int hovered = entryAt(mouseX, mouseY);

        // Clips drawing to the grid area so icons and decorations cannot spill past it.
        context.enableScissor(gridLeft, gridTop, gridLeft + gridWidth(), gridBottom());
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int index = (scrollRow + row) * COLS + col;
                if (index >= filtered.size()) {
                    // Once the list runs out every later index is larger too, so the remaining
                    // cells stay empty.
                    break;
                }
                Item item = filtered.get(index);
                int x = gridLeft + col * STRIDE;
                int y = gridTop + row * STRIDE;
                // Passes whether the item is in the active list and whether it is hovered, so the
                // cell's look reflects both.
                PickupFilterScreen.drawCell(context, x, y, config.containsItem(item), index == hovered);

                ItemStack stack = item.getDefaultInstance();
                int ix = x + (CELL - ICON) / 2;
                int iy = y + (CELL - ICON) / 2;
                context.item(stack, ix, iy);
                context.itemDecorations(font, stack, ix, iy);
            }
        }
        context.disableScissor();

        drawScrollbar(context);

        if (filtered.isEmpty()) {
            context.centeredText(font,
                    Component.translatable("text.pickupfilter.no_results").withStyle(ChatFormatting.DARK_GRAY),
                    width / 2, gridTop + 8, 0xFF777777);
        }

        boolean whitelist = config.mode() == FilterMode.WHITELIST;
        context.centeredText(font,
                Component.translatable(whitelist ? "text.pickupfilter.summary_whitelist" : "text.pickupfilter.summary_blacklist",
                        config.listedCount()).withStyle(ChatFormatting.GRAY),
                width / 2, gridBottom() + 8, 0xFFAAAAAA);
        context.centeredText(font,
                Component.translatable("text.pickupfilter.picker_hint").withStyle(ChatFormatting.DARK_GRAY),
                width / 2, gridBottom() + 20, 0xFF777777);

        if (hovered >= 0) {
            Item item = filtered.get(hovered);
            ItemStack stack = item.getDefaultInstance();
            List<Component> lines = new ArrayList<>(Screen.getTooltipFromItem(Minecraft.getInstance(), stack));
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (id != null) {
                lines.add(Component.literal(id.toString()).withStyle(ChatFormatting.DARK_GRAY));
            }
            context.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
        }
    }

    private void drawScrollbar(GuiGraphicsExtractor context) {
        int left = scrollbarLeft();
        int right = left + SCROLLBAR_WIDTH;
        int top = gridTop;
        int bottom = gridBottom();

        context.fill(left, top, right, bottom, 0xCC101010);
        // The empty track is still drawn; returning early also keeps the thumb maths from dividing
        // by zero.
        if (maxScrollRow() <= 0) {
            return;
        }

        int trackHeight = bottom - top;
        // Thumb size follows the visible share of rows with a 12-pixel minimum: 142*6/10 = 85 for
        // 10 rows.
        int thumbHeight = Math.max(12, trackHeight * ROWS / totalRows());
        // The thumb moves over the track space left free: at row 2 of 4, (142-85)*2/4 = 28 pixels
        // below the top.
        int thumbTop = top + (trackHeight - thumbHeight) * scrollRow / maxScrollRow();
        context.fill(left, thumbTop, right, thumbTop + thumbHeight, 0xFF55FF55);
    }

    @Override
    public void onClose() {
        // Every way of leaving the screen, including the Done button, comes through here, so
        // toggles are written out before the parent returns.
        PickupFilterConfig.save();
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
