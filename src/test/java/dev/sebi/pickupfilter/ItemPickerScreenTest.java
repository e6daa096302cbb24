/*
 * Drives the item picker through the game harness. Each test writes default settings into a
 * temporary directory, opens the filter screen and clicks "Add items". It then types, clicks,
 * scrolls or presses keys, and checks the cells the picker draws, the sounds it plays and what
 * reaches the config and its file.
 */
package dev.sebi.pickupfilter;

import static dev.sebi.pickupfilter.TestGame.DEFAULTS;
import static dev.sebi.pickupfilter.TestGame.click;
import static dev.sebi.pickupfilter.TestGame.find;
import static dev.sebi.pickupfilter.TestGame.item;
import static dev.sebi.pickupfilter.TestGame.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.sebi.pickupfilter.client.screen.ItemPickerScreen;
import dev.sebi.pickupfilter.client.screen.PickupFilterScreen;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemPickerScreenTest {
    @TempDir
    Path dir;

    /**
     * The parent of the filter screen is null. The instance check makes a failed navigation fail
     * here rather than in a later assertion about cells.
     */
    private Minecraft openPicker() throws Exception {
        Minecraft minecraft = TestGame.start(dir, DEFAULTS);
        minecraft.setScreenAndShow(new PickupFilterScreen(null));
        click(minecraft, "Add items");
        assertInstanceOf(ItemPickerScreen.class, minecraft.gui.screen());
        return minecraft;
    }

    @Test
    void searchClickToAddAndRemoveAndDoneSaves() throws Exception {
        Minecraft minecraft = openPicker();
        // The item's id is cooked_beef but its tooltip name is "Steak", so this match comes from
        // the display name.
        minecraft.type("steak");
        assertEquals(List.of("minecraft:cooked_beef"), texts(minecraft, "item"));
        Drawn steak = find(minecraft, "minecraft:cooked_beef");
        assertEquals(List.of("Steak", "minecraft:cooked_beef"), minecraft.render(steak.x(), steak.y()).tooltip);
        // Three clicks on the same cell add, remove and add again. The list ends with one entry,
        // and the sound pitches 1.0, 0.7, 1.0 show the removing click plays lower.
        click(minecraft, "minecraft:cooked_beef");
        click(minecraft, "minecraft:cooked_beef");
        click(minecraft, "minecraft:cooked_beef");
        assertEquals(List.of(item("cooked_beef")), PickupFilterConfig.get().listedItems());
        assertEquals(List.of(1.0F, 0.7F, 1.0F), minecraft.getSoundManager().played.stream().map(s -> s.pitch()).toList());

        // Five backspaces erase "steak". The fragment "ked_b" occurs only in the id, so search
        // also matches ids.
        for (int i = 0; i < 5; i++) {
            minecraft.pressKey(InputConstants.getKey("backspace"));
        }
        minecraft.type("ked_b");
        assertEquals(List.of("minecraft:cooked_beef"), texts(minecraft, "item"));
        // By the time Done has returned to the filter screen, the JSON file on disk already holds
        // the added id.
        click(minecraft, "Done");
        assertInstanceOf(PickupFilterScreen.class, minecraft.gui.screen());
        assertTrue(Files.readString(dir.resolve("config/pickupfilter.json")).contains("minecraft:cooked_beef"));
    }

    @Test
    void theTabButtonCyclesTabsWithItemsOnly() throws Exception {
        Minecraft minecraft = openPicker();
        List<String> tabs = new ArrayList<>();
        // The tab button shows the current tab. Starting on "All", each click moves on, and seven
        // clicks cover the six category tabs and come back to "All"; the recorded labels assert
        // that order.
        for (int i = 0; i < 7; i++) {
            click(minecraft, tabs.isEmpty() ? "All" : tabs.getLast());
            tabs.add(TestGame.drawn(minecraft, "Button").getFirst().text());
        }
        assertEquals(List.of("Building Blocks", "Natural Blocks", "Tools & Utilities", "Combat", "Food & Drinks",
                "Ingredients", "All"), tabs);
        // One more click leaves "All" for "Building Blocks", whose grid shows 15 cells starting at
        // stone. Dirt is not in that tab, so searching it there finds nothing: search stays within
        // the selected tab.
        click(minecraft, "All");
        assertEquals(15, texts(minecraft, "item").size());
        assertEquals("minecraft:stone", texts(minecraft, "item").getFirst());
        minecraft.click(120, 30);
        minecraft.type("dirt");
        assertEquals("No matching items", find(minecraft, "No matching").text());
    }

    @Test
    void theGridScrollsByWheelAndScrollbar() throws Exception {
        Minecraft minecraft = openPicker();
        // One wheel step down moves the first cell from stone to sandstone. Dragging the scrollbar
        // at x 321 from y 60 to 197 reaches the end, where netherrack comes first.
        minecraft.scroll(200, 100, -1);
        assertEquals("minecraft:sandstone", texts(minecraft, "item").getFirst());
        minecraft.drag(321, 60, 321, 197);
        assertEquals("minecraft:netherrack", texts(minecraft, "item").getFirst());
        // Escape returns to the filter screen, like Done.
        minecraft.pressKey(InputConstants.getKey("escape"));
        assertInstanceOf(PickupFilterScreen.class, minecraft.gui.screen());
    }
}
