/*
 * Drives the main filter screen through clicks, typing and scrolling, and checks both its labels
 * and the shared config. It covers opening from the mod list, the paged grid of listed items, and
 * adding, renaming, switching and deleting profiles. It also covers the mode, delay and on/off
 * buttons, and the two-click confirmation of Clear all and Delete. Each test starts from its own
 * config file and finds widgets by the start of their drawn text.
 */
package dev.sebi.pickupfilter;

import static dev.sebi.pickupfilter.TestGame.DEFAULTS;
import static dev.sebi.pickupfilter.TestGame.click;
import static dev.sebi.pickupfilter.TestGame.find;
import static dev.sebi.pickupfilter.TestGame.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.gui.ModsScreen;

import dev.sebi.pickupfilter.client.screen.PickupFilterScreen;
import dev.sebi.pickupfilter.client.screen.ProfileNameScreen;
import dev.sebi.pickupfilter.config.FilterMode;
import dev.sebi.pickupfilter.config.FilterProfile;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PickupFilterScreenTest {
    /**
     * Ten bare ids fill one page of nine cells and one more on a second page.
     */
    private static final String TEN_ITEMS = "{\"profiles\":[{\"name\":\"Default\",\"items\":[\"stone\",\"dirt\",\"sand\","
            + "\"gravel\",\"clay\",\"ice\",\"apple\",\"bread\",\"coal\",\"bone\"]}]}";

    @TempDir
    Path dir;

    private Minecraft open(String config) throws Exception {
        Minecraft minecraft = TestGame.start(dir, config);
        minecraft.setScreenAndShow(new PickupFilterScreen(null));
        return minecraft;
    }

    private static List<String> profileNames() {
        return PickupFilterConfig.get().profiles().stream().map(FilterProfile::name).toList();
    }

    @Test
    void modMenuOpensTheScreenOverTheModListAndDoneGoesBack() throws Exception {
        Minecraft minecraft = TestGame.start(dir, DEFAULTS);
        Screen mods = new ModsScreen();
        minecraft.setScreenAndShow(mods);
        click(minecraft, "Configure Pickup Filter");
        assertInstanceOf(PickupFilterScreen.class, minecraft.gui.screen());
        click(minecraft, "Done");
        assertSame(mods, minecraft.gui.screen());
    }

    @Test
    void theGridScrollsShowsTooltipsAndAClickRemovesAnItem() throws Exception {
        // Nine of the ten items are drawn on page "1/2". Here the tooltip holds only the item
        // name, unlike the picker, which adds the id.
        Minecraft minecraft = open(TEN_ITEMS);
        assertEquals(9, texts(minecraft, "item").size());
        assertTrue(texts(minecraft, "centred").contains("1/2"));
        assertEquals("10 item(s) blocked", find(minecraft, "10 item").text());
        var cell = find(minecraft, "minecraft:dirt");
        assertEquals(List.of("Dirt"), minecraft.render(cell.x(), cell.y()).tooltip);

        // One wheel step down over the grid turns to page 2, which holds bone alone. Clicking it
        // unlists bone, and the nine left fit on one page.
        minecraft.scroll(cell.x(), cell.y(), -1);
        assertEquals(List.of("minecraft:bone"), texts(minecraft, "item"));
        assertTrue(texts(minecraft, "centred").contains("2/2"));
        click(minecraft, "minecraft:bone");
        assertEquals(9, PickupFilterConfig.get().listedCount());
        assertEquals(9, texts(minecraft, "item").size());
    }

    @Test
    void profilesAreAddedRenamedSwitchedAndDeleted() throws Exception {
        // With one profile, Delete is drawn switched off. A new profile made with "+ New" becomes
        // active and starts as a blacklist.
        Minecraft minecraft = open(DEFAULTS);
        assertTrue(find(minecraft, "Delete").extra().contains(" off"));
        click(minecraft, "+ New");
        assertInstanceOf(ProfileNameScreen.class, minecraft.gui.screen());
        minecraft.type("Ores");
        click(minecraft, "Done");
        assertEquals(List.of("Default", "Ores"), profileNames());
        assertEquals(1, PickupFilterConfig.get().activeIndex());
        assertEquals(FilterMode.BLACKLIST, PickupFilterConfig.get().mode());

        // The rename field is prefilled with "Ores". Text typed before Escape or Cancel is
        // discarded, so only the final "!" with Done yields "Ores!".
        click(minecraft, "Rename");
        assertEquals("Ores", find(minecraft, "Ores").text());
        minecraft.type("?");
        minecraft.pressKey(InputConstants.getKey("escape"));
        click(minecraft, "Rename");
        minecraft.type("?");
        click(minecraft, "Cancel");
        click(minecraft, "Rename");
        minecraft.type("!");
        click(minecraft, "Done");
        assertEquals(List.of("Default", "Ores!"), profileNames());

        // A click at (50, 100) selects the profile row there, index 0. A wheel step over the list
        // pages it to 2/2, where the same spot holds "Ores!", and a click selects it.
        minecraft.click(50, 100);
        assertEquals(0, PickupFilterConfig.get().activeIndex());
        minecraft.scroll(50, 100, -1);
        assertTrue(texts(minecraft, "text").containsAll(List.of("Ores!", "2/2")));
        minecraft.click(50, 100);
        assertEquals(1, PickupFilterConfig.get().activeIndex());

        // The first click on Delete only turns it into "Sure?", and the second removes the active
        // profile. With one left, Delete is switched off again.
        click(minecraft, "Delete");
        assertEquals(2, PickupFilterConfig.get().profileCount());
        click(minecraft, "Sure?");
        assertEquals(List.of("Default"), profileNames());
        assertTrue(find(minecraft, "Delete").extra().contains(" off"));
    }

    @Test
    void modeDelayMasterSwitchAndAutoDropChangeTheConfig() throws Exception {
        Minecraft minecraft = open(DEFAULTS);
        PickupFilterConfig config = PickupFilterConfig.get();
        click(minecraft, "Mode: Blacklist");
        assertEquals(FilterMode.WHITELIST, config.mode());
        assertEquals("Empty whitelist: nothing is blocked", find(minecraft, "Empty").text());

        List<String> delays = new ArrayList<>();
        // Starting from 5 ticks, or 250 ms at 50 ms a tick, each click steps 500, 1000, 2000,
        // wraps to 0, then 100 and 250. So six clicks come back to the start.
        for (int i = 0; i < 6; i++) {
            click(minecraft, "Eject delay");
            delays.add(find(minecraft, "Eject delay").text());
        }
        assertEquals(List.of("Eject delay: 500 ms", "Eject delay: 1000 ms", "Eject delay: 2000 ms",
                "Eject delay: 0 ms", "Eject delay: 100 ms", "Eject delay: 250 ms"), delays);

        click(minecraft, "Filter: On");
        assertFalse(config.isEnabled());
        click(minecraft, "Filter: Off");
        assertTrue(config.isEnabled());

        click(minecraft, "Auto-drop on servers");
        assertFalse(config.isAutoDropOnServers());
    }

    @Test
    void clearAndDeleteTakeASecondClickAndAnythingElseDisarmsThem() throws Exception {
        Minecraft minecraft = open(TEN_ITEMS);
        // The profile and active index are changed outside the screen. Showing the same screen
        // again rebuilds its widgets so Delete reflects two profiles.
        PickupFilterConfig.get().addProfile("Spare", FilterMode.BLACKLIST);
        PickupFilterConfig.get().setActiveIndex(0);
        minecraft.setScreenAndShow(minecraft.gui.screen());

        // The first click on Clear all only arms it. Clicking Delete puts Clear back to "Clear
        // all" while arming Delete, and the mode button then disarms Delete. The delay button
        // likewise disarms an armed Clear. Only a click on the "Click to confirm" label empties
        // the ten items, and both profiles remain.
        click(minecraft, "Clear all");
        assertEquals(10, PickupFilterConfig.get().listedCount());
        click(minecraft, "Delete");
        assertEquals("Clear all", find(minecraft, "Clear").text());
        click(minecraft, "Mode: ");
        assertEquals("Delete", find(minecraft, "Delete").text());
        click(minecraft, "Clear all");
        click(minecraft, "Eject delay");
        click(minecraft, "Clear all");
        assertEquals(10, PickupFilterConfig.get().listedCount());
        click(minecraft, "Click to confirm");
        assertEquals(0, PickupFilterConfig.get().listedCount());
        assertEquals(2, PickupFilterConfig.get().profileCount());
    }
}
