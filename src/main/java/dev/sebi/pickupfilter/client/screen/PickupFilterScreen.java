package dev.sebi.pickupfilter.client.screen;

import dev.sebi.pickupfilter.client.PickupFilterClient;
import dev.sebi.pickupfilter.config.FilterMode;
import dev.sebi.pickupfilter.config.FilterProfile;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Main configuration screen: a grid of the items currently listed by the
 * active profile. Click an item to remove it from the list, pick more items
 * from the picker, or toggle the whitelist/blacklist mode of the current
 * profile. A sidebar on the left lists all profiles; clicking one makes it
 * active, the new button opens a name input and the delete button removes
 * the active one.
 *
 * <p>The clear and delete buttons use a two-click confirmation: the first
 * click arms the button and shows its confirm label, a second click applies
 * the change. Any other interaction disarms them again.</p>
 *
 * <p>Pressing the mod's open-screen keybind closes the screen.</p>
 */
public class PickupFilterScreen extends Screen {

    // Grid geometry and cell colours.
    static final int CELL = 22;                           // cell edge in px
    static final int GAP = 2;                             // gap between cells
    static final int STRIDE = CELL + GAP;                  // cell + gap, i.e. the grid pitch
    static final int ICON = 16;                           // item stack size
    static final int COLS = 9;                             // one inventory row per grid row
    static final int CELL_BG_ACTIVE = 0xCC1E5631;         // cell fill, active
    static final int CELL_BORDER_ACTIVE = 0xFF55FF55;     // cell border, active
    static final int CELL_BG_INACTIVE = 0xCC221E1E;       // cell fill, inactive
    static final int CELL_BORDER_INACTIVE = 0xFF883333;   // cell border, inactive
    static final int CELL_BG_HOVER = 0xCC2E7A45;          // cell fill on hover

    // Profile sidebar geometry: a left-docked list of all configured profiles.
    private static final int SIDEBAR_LEFT = 8;
    private static final int SIDEBAR_WIDTH = 88;
    private static final int SIDEBAR_GAP = 8;             // keep the item grid clear of the sidebar
    private static final int ROW_HEIGHT = 14;
    private static final int ROW_GAP = 2;
    private static final int ROW_STRIDE = ROW_HEIGHT + ROW_GAP;

    /**
     * Space the bottom controls occupy below the grid: auto-drop checkbox,
     * mode, delay, master toggle, add + clear row and the Done button (24px
     * pitch), plus a margin. The grid shrinks to keep all of this on-screen
     * on small GUI scales.
     */
    private static final int BOTTOM_STACK = 154;

    private final Screen parent;

    private int gridLeft;
    private int gridTop;
    private int visibleRows;
    private int scrollRow;
    private List<Item> entries = List.of();
    /** Two-click confirmation arm flag for the "clear all" button. */
    private boolean clearArmed;
    private Button clearButton;
    /** Two-click confirmation arm flag for the "delete profile" button. */
    private boolean deleteArmed;
    private Button deleteButton;
    private Button toggleButton;
    private Button delayButton;
    private Button modeButton;

    /** First screen row of the profile sidebar list. */
    private int profileListTop;
    /** How many profile rows fit between profileListTop and the grid bottom. */
    private int profileRows;
    /** Index of the top-most visible profile row in the sidebar list. */
    private int profileScroll;

    /** Tick-delay values the delay button cycles through. */
    private static final int[] DELAY_STEPS = {0, 2, 5, 10, 20, 40};

    public PickupFilterScreen(Screen parent) {
        super(Component.translatable("screen.pickupfilter.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Taken from the config and replaced after each change rather than edited here.
        this.entries = PickupFilterConfig.get().listedItems();

        // Centre the grid in the window, but never let it overlap the
        // profile sidebar.
        int contentLeft = SIDEBAR_LEFT + SIDEBAR_WIDTH + SIDEBAR_GAP;
        // The grid is 9 * 24 - 2 = 214px wide and may not start left of 8 + 88 + 8 = 104. At width
        // 320 the centred start (320 - 214) / 2 = 53 gives way to 104. From width 422 up the grid
        // is truly centred.
        this.gridLeft = Math.max(contentLeft, (this.width - this.gridWidth()) / 2);
        this.gridTop = 48;

        // How many rows we can render: at least one, at most six, and never
        // eating into the bottom button stack.
        int available = this.height - BOTTOM_STACK - this.gridTop;
        // Rows that fit above the bottom stack, kept between one and six. At height 240: (240 -
        // 154 - 48) / 24 = 1 row. At height 360: 158 / 24 = 6 rows. Below about 226px the grid
        // still gets one row and overlaps the controls.
        this.visibleRows = Math.clamp(available / STRIDE, 1, 6);
        // Needs entries and visibleRows set first. maxScrollRow() reads both.
        this.clampScroll();

        // Top-left: profile management. [+ New] opens a name input screen,
        // [Delete] removes the active profile (only enabled with more than one).
        this.addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.profile_new"), b -> {
            // Leaving the screen drops any pending confirmation, so returning never finds a button
            // still armed.
            this.disarmAll();
            if (minecraft != null) {
                minecraft.setScreenAndShow(new ProfileNameScreen(this,
                        Component.translatable("screen.pickupfilter.profile_new_title"), "", name -> {
                    // New profiles always start in blacklist mode.
                    PickupFilterConfig.get().addProfile(name, FilterMode.BLACKLIST);
                    onProfileChanged();
                }));
            }
        }).bounds(SIDEBAR_LEFT, this.gridTop, 42, 20).build());
        this.deleteButton = Button.builder(deleteButtonText(), b -> {
            if (this.deleteArmed) {
                // Always removes the currently active profile. onProfileChanged() then reloads
                // entries and the mode label and re-checks whether delete stays enabled.
                PickupFilterConfig.get().removeProfile(PickupFilterConfig.get().activeIndex());
                disarmDelete();
                onProfileChanged();
                playClick(false);
            } else {
                disarmClear();
                this.deleteArmed = true;
                b.setMessage(deleteButtonText());
            }
        }).bounds(SIDEBAR_LEFT + 46, this.gridTop, 42, 20).build();
        // Delete is enabled only while more than one profile exists. onProfileChanged() keeps this
        // in sync after adds and removes.
        this.deleteButton.active = PickupFilterConfig.get().profileCount() > 1;
        this.addRenderableWidget(this.deleteButton);
        // Rename opens the name input prefilled with the active profile's name.
        this.addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.profile_rename"), b -> {
            this.disarmAll();
            if (minecraft != null) {
                FilterProfile profile = PickupFilterConfig.get().active();
                minecraft.setScreenAndShow(new ProfileNameScreen(this,
                        Component.translatable("screen.pickupfilter.profile_rename_title"), profile.name(), name -> {
                    PickupFilterConfig.get().active().setName(name);
                    onProfileChanged();
                }));
            }
        }).bounds(SIDEBAR_LEFT, this.gridTop + 22, SIDEBAR_WIDTH, 20).build());

        // Below the new/delete row (gridTop) and the rename row (gridTop + 22, 20 high), with a
        // 4px gap: 48 + 46 = 94.
        this.profileListTop = this.gridTop + 22 + 24;
        // The profile list extends down to the bottom edge of the item grid.
        this.profileRows = Math.max(1, (this.gridBottom() - this.profileListTop + ROW_GAP) / ROW_STRIDE);
        this.clampProfileScroll();

        // The bottom stack is centred on the window. Grid texts use contentCenter(), which shifts
        // right once the grid is pushed clear of the sidebar.
        int cx = this.width / 2;

        // Bottom control stack.
        Checkbox autoDrop = Checkbox.builder(Component.translatable("option.pickupfilter.auto_drop"), this.font)
                .pos(cx - 100, this.height - 148)
                .selected(PickupFilterConfig.get().isAutoDropOnServers())
                .onValueChange((checkbox, checked) -> {
                    PickupFilterConfig.get().setAutoDropOnServers(checked);
                    this.disarmAll();
                })
                .build();
        this.addRenderableWidget(autoDrop);

        this.modeButton = Button.builder(modeButtonText(), b -> {
            PickupFilterConfig.get().active().toggleMode();
            b.setMessage(modeButtonText());
            this.disarmAll();
            playClick(true);
        }).bounds(cx - 100, this.height - 124, 200, 20).build();
        this.addRenderableWidget(this.modeButton);

        this.delayButton = Button.builder(delayButtonText(), b -> {
            cycleEjectDelay();
            b.setMessage(delayButtonText());
            this.disarmAll();
        }).bounds(cx - 100, this.height - 100, 200, 20).build();
        this.addRenderableWidget(this.delayButton);

        // Master switch for the whole mod; the state is shown green/red.
        this.toggleButton = Button.builder(masterToggleText(), b -> {
            PickupFilterConfig.get().toggleEnabled();
            b.setMessage(masterToggleText());
            this.disarmAll();
        }).bounds(cx - 100, this.height - 76, 200, 20).build();
        this.addRenderableWidget(this.toggleButton);

        // Bottom row: [Add items] and [Clear all] side by side.
        this.addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.add_items"), b -> {
            this.disarmAll();
            if (minecraft != null) {
                minecraft.setScreenAndShow(new ItemPickerScreen(this));
            }
        }).bounds(cx - 100, this.height - 52, 98, 20).build());

        this.clearButton = Button.builder(clearButtonText(), b -> {
            if (this.clearArmed) {
                // Scroll returns to the top because the cleared list has a single (blank) row.
                PickupFilterConfig.get().clear();
                this.entries = PickupFilterConfig.get().listedItems();
                this.scrollRow = 0;
                disarmClear();
                playClick(false);
            } else {
                // Arming clear disarms delete, so only one is armed at a time.
                this.disarmDelete();
                // Only the second click while armed clears. The first only changes the label.
                this.clearArmed = true;
                b.setMessage(clearButtonText());
            }
        }).bounds(cx + 2, this.height - 52, 98, 20).build();
        this.addRenderableWidget(this.clearButton);

        // Done.
        this.addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.done"), b -> this.onClose())
                .bounds(cx - 100, this.height - 28, 200, 20).build());
    }

    /** Re-syncs everything shown for the active profile after switching/editing profiles. */
    private void onProfileChanged() {
        this.entries = PickupFilterConfig.get().listedItems();
        this.scrollRow = 0;
        this.clampProfileScroll();
        if (this.modeButton != null) {
            this.modeButton.setMessage(modeButtonText());
        }
        if (this.deleteButton != null) {
            // The delete label is also refreshed, since removeProfile leaves deleteArmed cleared.
            this.deleteButton.active = PickupFilterConfig.get().profileCount() > 1;
            this.deleteButton.setMessage(deleteButtonText());
        }
    }

    /** Steps the eject delay up to the next preset, wrapping after the last one. */
    private static void cycleEjectDelay() {
        PickupFilterConfig config = PickupFilterConfig.get();
        // Picks the first preset strictly above the current value. A value between presets, such
        // as 7, moves to 10. A value of 40 or more wraps to 0.
        int current = config.getEjectDelayTicks();
        for (int step : DELAY_STEPS) {
            if (step > current) {
                config.setEjectDelayTicks(step);
                return;
            }
        }
        config.setEjectDelayTicks(DELAY_STEPS[0]);
    }

    private static Component delayButtonText() {
        int ticks = PickupFilterConfig.get().getEjectDelayTicks();
        // The label takes milliseconds at 50 ms per game tick, so 40 ticks shows 2000.
        return Component.translatable("button.pickupfilter.eject_delay", ticks * 50);
    }

    private static Component modeButtonText() {
        FilterMode mode = PickupFilterConfig.get().mode();
        return Component.translatable("button.pickupfilter.mode").append(
                Component.translatable(mode == FilterMode.WHITELIST
                                ? "button.pickupfilter.mode_whitelist"
                                : "button.pickupfilter.mode_blacklist")
                        .withStyle(mode == FilterMode.WHITELIST ? ChatFormatting.AQUA : ChatFormatting.GOLD));
    }

    private Component masterToggleText() {
        boolean on = PickupFilterConfig.get().isEnabled();
        return Component.translatable("button.pickupfilter.mod_toggle").append(
                Component.translatable(on ? "button.pickupfilter.state_on" : "button.pickupfilter.state_off")
                        .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    /**
     * Builds the clear button label: plain when idle, the red confirm label
     * when armed.
     */
    private Component clearButtonText() {
        return this.clearArmed
                ? Component.translatable("button.pickupfilter.clear_confirm").withStyle(ChatFormatting.RED)
                : Component.translatable("button.pickupfilter.clear_all");
    }

    private Component deleteButtonText() {
        return this.deleteArmed
                ? Component.translatable("button.pickupfilter.profile_delete_confirm").withStyle(ChatFormatting.RED)
                : Component.translatable("button.pickupfilter.profile_delete");
    }

    /** Disarms the clear button and restores its idle label. No-op if not armed. */
    private void disarmClear() {
        if (this.clearArmed) {
            this.clearArmed = false;
            if (this.clearButton != null) {
                this.clearButton.setMessage(clearButtonText());
            }
        }
    }

    /** Disarms the delete-profile button and restores its idle label. No-op if not armed. */
    private void disarmDelete() {
        if (this.deleteArmed) {
            this.deleteArmed = false;
            if (this.deleteButton != null) {
                this.deleteButton.setMessage(deleteButtonText());
            }
        }
    }

    /** Disarms every armed confirmation, called on any unrelated config change. */
    private void disarmAll() {
        this.disarmClear();
        this.disarmDelete();
    }

    // -- scrolling & click handling -----------------------------------------------

    private int totalRows() {
        // Ceiling division, at least 1 even for an empty list. 10 entries give (10 + 8) / 9 = 2
        // rows.
        return Math.max(1, (this.entries.size() + COLS - 1) / COLS);
    }

    private int maxScrollRow() {
        return Math.max(0, this.totalRows() - this.visibleRows);
    }

    private void clampScroll() {
        this.scrollRow = Math.clamp(this.scrollRow, 0, this.maxScrollRow());
    }

    private int gridWidth() {
        return COLS * STRIDE - GAP;
    }

    private int gridBottom() {
        return this.gridTop + this.visibleRows * STRIDE - GAP;
    }

    /**
     * Equals width / 2 only while the grid is not held back by the sidebar.
     */
    private int contentCenter() {
        return this.gridLeft + this.gridWidth() / 2;
    }

    /**
     * Resolves the entry index under the given mouse position, or -1 when the
     * cursor is outside the grid or above a blank cell.
     */
    private int entryAt(double mouseX, double mouseY) {
        if (mouseX < this.gridLeft || mouseY < this.gridTop || mouseY > this.gridBottom()) {
            return -1;
        }
        int col = (int) ((mouseX - this.gridLeft) / STRIDE);
        int row = (int) ((mouseY - this.gridTop) / STRIDE);
        if (col < 0 || col >= COLS || row < 0 || row >= this.visibleRows) {
            return -1;
        }
        // Reject clicks that land in the gap between cells
        if ((mouseX - this.gridLeft) % STRIDE >= CELL || (mouseY - this.gridTop) % STRIDE >= CELL) {
            return -1;
        }
        int index = (this.scrollRow + row) * COLS + col;
        // The last visible row may be only partly filled. Positions past the final entry count as
        // blank.
        return index < this.entries.size() ? index : -1;
    }

    // -- profile sidebar ----------------------------------------------------------

    private int maxProfileScroll() {
        return Math.max(0, PickupFilterConfig.get().profileCount() - this.profileRows);
    }

    private void clampProfileScroll() {
        this.profileScroll = Math.clamp(this.profileScroll, 0, this.maxProfileScroll());
    }

    private int profileListBottom() {
        return this.profileListTop + this.profileRows * ROW_STRIDE - ROW_GAP;
    }

    private boolean inSidebar(double mouseX, double mouseY) {
        return mouseX >= SIDEBAR_LEFT && mouseX <= SIDEBAR_LEFT + SIDEBAR_WIDTH
                && mouseY >= this.profileListTop && mouseY <= this.profileListBottom();
    }

    /** Resolves the profile row under the mouse, or -1 when none is there. */
    private int profileAt(double mouseX, double mouseY) {
        if (!this.inSidebar(mouseX, mouseY)) {
            return -1;
        }
        int row = (int) ((mouseY - this.profileListTop) / ROW_STRIDE);
        if (row < 0 || row >= this.profileRows) {
            return -1;
        }
        // Same gap rejection as the grid: the 2px between rows hits nothing.
        if ((mouseY - this.profileListTop) % ROW_STRIDE >= ROW_HEIGHT) {
            return -1;
        }
        int index = this.profileScroll + row;
        return index < PickupFilterConfig.get().profileCount() ? index : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (event.button() == 0) {
            // Sidebar click switches the active profile (clicking the
            // currently-active one changes nothing).
            int profile = this.profileAt(event.x(), event.y());
            if (profile >= 0) {
                this.disarmAll();
                // Clicking the active profile is still consumed, so it doesn't fall through to the
                // grid or super.
                if (profile != PickupFilterConfig.get().activeIndex()) {
                    PickupFilterConfig.get().setActiveIndex(profile);
                    onProfileChanged();
                    playClick(true);
                }
                return true;
            }
            // Grid click removes that entry from the active profile's list.
            int index = this.entryAt(event.x(), event.y());
            if (index >= 0) {
                this.disarmAll();
                // Removes by item, not by position. The list is then re-read and the scroll
                // clamped, since emptying the last row can lower maxScrollRow().
                PickupFilterConfig.get().removeItem(this.entries.get(index));
                this.entries = PickupFilterConfig.get().listedItems();
                this.clampScroll();
                playClick(false);
                return true;
            }
        }
        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.maxProfileScroll() > 0 && this.inSidebar(mouseX, mouseY)) {
            // Moves one row per wheel event, whatever the scroll magnitude. Scrolling up
            // (positive) lowers the index. The sidebar is checked first, but only when its list
            // overflows.
            this.profileScroll = Math.clamp(this.profileScroll - (int) Math.signum(scrollY), 0, this.maxProfileScroll());
            return true;
        }
        // Only the vertical band is tested. A wheel event left or right of the grid in that band,
        // including an unscrolled sidebar, also scrolls the grid.
        if (this.maxScrollRow() > 0 && mouseY >= this.gridTop && mouseY <= this.gridBottom()) {
            this.scrollRow = Math.clamp(this.scrollRow - (int) Math.signum(scrollY), 0, this.maxScrollRow());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Closes the screen when the player presses the mod's own open-screen
     * keybind. Checked before super.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        KeyMapping open = PickupFilterClient.openScreenKey();
        // An unbound open key is skipped, so it can never close the screen.
        if (open != null && !open.isUnbound() && open.matches(event)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * A lower pitch (0.7) marks removals and deletions, the normal pitch marks switches and
     * toggles.
     */
    private void playClick(boolean up) {
        Minecraft client = Minecraft.getInstance();
        client.getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.UI_BUTTON_CLICK, up ? 1.0F : 0.7F));
    }

    // -- rendering ----------------------------------------------------------------

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);

        PickupFilterConfig config = PickupFilterConfig.get();
        // Refresh items in render path as well (after a mode toggle without init()).
        this.entries = config.listedItems();
        this.clampScroll();
        this.clampProfileScroll();

        context.centeredText(this.font, this.title, this.width / 2, 16, 0xFFFFFFFF);

        this.drawSidebar(context, mouseX, mouseY);

        // Computed after the refresh above, so the index is valid for the tooltip lookup at the
        // end of this method.
        int hovered = this.entryAt(mouseX, mouseY);
        boolean whitelist = config.mode() == FilterMode.WHITELIST;

        if (this.entries.isEmpty()) {
            // An empty whitelist is shown in red.
            context.centeredText(this.font,
                    Component.translatable(whitelist ? "text.pickupfilter.empty_whitelist" : "text.pickupfilter.empty")
                            .withStyle(whitelist ? ChatFormatting.RED : ChatFormatting.DARK_GRAY),
                    this.contentCenter(), this.gridTop + 8, whitelist ? 0xFFFF5555 : 0xFF777777);
        } else {
            // Clips icons and decorations to the visible rows.
            context.enableScissor(this.gridLeft, this.gridTop, this.gridLeft + this.gridWidth(), this.gridBottom());
            for (int row = 0; row < this.visibleRows; row++) {
                for (int col = 0; col < COLS; col++) {
                    int index = (this.scrollRow + row) * COLS + col;
                    if (index >= this.entries.size()) {
                        // Ends this row. Every later row starts past the end too and breaks at
                        // once.
                        break;
                    }
                    int x = this.gridLeft + col * STRIDE;
                    int y = this.gridTop + row * STRIDE;
                    drawCell(context, x, y, true, index == hovered);
                    ItemStack stack = this.entries.get(index).getDefaultInstance();
                    int ix = x + (CELL - ICON) / 2;
                    int iy = y + (CELL - ICON) / 2;
                    context.item(stack, ix, iy);
                    context.itemDecorations(this.font, stack, ix, iy);
                }
            }
            context.disableScissor();
        }

        // Page indicator when the grid scrolls.
        if (this.maxScrollRow() > 0) {
            // Shown as position / last position, both 1-based. With 20 entries (3 rows) and 1
            // visible row, maxScrollRow() is 2, so it runs from 1/3 to 3/3.
            context.centeredText(this.font,
                    Component.literal((this.scrollRow + 1) + "/" + (this.maxScrollRow() + 1))
                            .withStyle(ChatFormatting.DARK_GRAY),
                    this.gridLeft + this.gridWidth() + 14, this.gridTop, 0xFF666666);
        }

        // Summary line with the number of listed items, worded per mode.
        context.centeredText(this.font,
                Component.translatable(config.mode() == FilterMode.WHITELIST
                                ? "text.pickupfilter.summary_whitelist"
                                : "text.pickupfilter.summary_blacklist", config.listedCount())
                        .withStyle(ChatFormatting.GRAY),
                this.contentCenter(), 32, 0xFFAAAAAA);

        context.centeredText(this.font,
                Component.translatable("text.pickupfilter.remove_hint").withStyle(ChatFormatting.DARK_GRAY),
                this.contentCenter(), this.gridBottom() + 6, 0xFF777777);

        if (hovered >= 0) {
            context.setTooltipForNextFrame(this.font, this.entries.get(hovered).getDefaultInstance(), mouseX, mouseY);
        }
    }

    /**
     * Draws the profile sidebar: each profile shows its name plus a W/B mode
     * marker; the active one is highlighted. The name field is truncated to
     * fit the sidebar width.
     */
    private void drawSidebar(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        PickupFilterConfig config = PickupFilterConfig.get();
        context.text(this.font, Component.translatable("text.pickupfilter.profiles").withStyle(ChatFormatting.GRAY),
                SIDEBAR_LEFT, this.gridTop - 12, 0xFFAAAAAA);

        int hovered = this.profileAt(mouseX, mouseY);
        int active = config.activeIndex();
        List<FilterProfile> all = config.profiles();

        context.enableScissor(SIDEBAR_LEFT, this.profileListTop, SIDEBAR_LEFT + SIDEBAR_WIDTH, this.profileListBottom());
        for (int row = 0; row < this.profileRows; row++) {
            int index = this.profileScroll + row;
            if (index >= all.size()) {
                break;
            }
            FilterProfile profile = all.get(index);
            int y = this.profileListTop + row * ROW_STRIDE;
            boolean isActive = index == active;
            boolean isHovered = index == hovered;
            // As in drawCell(), only the active row gets the hover fill. Inactive rows ignore
            // hover.
            int bg = isActive ? (isHovered ? CELL_BG_HOVER : CELL_BG_ACTIVE) : CELL_BG_INACTIVE;
            int border = isActive ? CELL_BORDER_ACTIVE : CELL_BORDER_INACTIVE;

            int right = SIDEBAR_LEFT + SIDEBAR_WIDTH;
            context.fill(SIDEBAR_LEFT, y, right, y + ROW_HEIGHT, bg);
            context.fill(SIDEBAR_LEFT, y, right, y + 1, border);
            context.fill(SIDEBAR_LEFT, y + ROW_HEIGHT - 1, right, y + ROW_HEIGHT, border);
            context.fill(SIDEBAR_LEFT, y, SIDEBAR_LEFT + 1, y + ROW_HEIGHT, border);
            context.fill(right - 1, y, right, y + ROW_HEIGHT, border);

            String marker = profile.mode() == FilterMode.WHITELIST ? "W" : "B";
            context.text(this.font, marker, SIDEBAR_LEFT + 4, y + 3,
                    profile.mode() == FilterMode.WHITELIST ? 0xFF55FFFF : 0xFFFFAA00);
            // Leaves 70px for the name, which starts 14px in after the marker. That leaves a 4px
            // margin before the right border.
            String name = this.font.plainSubstrByWidth(profile.name(), SIDEBAR_WIDTH - 18);
            context.text(this.font, name, SIDEBAR_LEFT + 14, y + 3,
                    isActive ? 0xFFFFFFFF : 0xFFBBBBBB);
        }
        context.disableScissor();

        // Same 1-based numbering as the grid indicator, placed just under the last profile row.
        if (this.maxProfileScroll() > 0) {
            context.text(this.font,
                    Component.literal((this.profileScroll + 1) + "/" + (this.maxProfileScroll() + 1))
                            .withStyle(ChatFormatting.DARK_GRAY),
                    SIDEBAR_LEFT, this.profileListBottom() + 3, 0xFF666666);
        }
    }

    /**
     * Draws one boxed cell with a 1px border. Active cells get the active
     * colours (a lighter fill while hovered), inactive cells the inactive ones.
     */
    static void drawCell(GuiGraphicsExtractor context, int x, int y, boolean active, boolean hovered) {
        int bg = active ? (hovered ? CELL_BG_HOVER : CELL_BG_ACTIVE) : CELL_BG_INACTIVE;
        int border = active ? CELL_BORDER_ACTIVE : CELL_BORDER_INACTIVE;
        context.fill(x, y, x + CELL, y + CELL, bg);
        // 1px border: top, bottom, left, right
        context.fill(x, y, x + CELL, y + 1, border);
        context.fill(x, y + CELL - 1, x + CELL, y + CELL, border);
        context.fill(x, y, x + 1, y + CELL, border);
        context.fill(x + CELL - 1, y, x + CELL, y + CELL, border);
    }

    @Override
    public void onClose() {
        // The config is written to disk only here. Every button change before this lives only in
        // memory.
        PickupFilterConfig.save();
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
