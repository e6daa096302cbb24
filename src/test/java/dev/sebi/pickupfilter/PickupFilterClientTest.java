/*
 * Checks the client entrypoint end to end: startup reads the config, registers one unbound key
 * mapping and a tick hook. On a joined server, that hook throws listed stacks out of the
 * inventory. onServerWith writes a config, joins, then fills slot i with 64 of the i-th item; each
 * test advances ticks one at a time. It then reads the stacks handed to the game mode's throw list
 * and the chat messages.
 */
package dev.sebi.pickupfilter;

import static dev.sebi.pickupfilter.TestGame.DEFAULTS;
import static dev.sebi.pickupfilter.TestGame.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.sebi.pickupfilter.client.PickupFilterClient;
import dev.sebi.pickupfilter.client.screen.PickupFilterScreen;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PickupFilterClientTest {
    /**
     * Lists stone and dirt in the Default blacklist with a 5-tick delay. It contains a single "5",
     * so replace("5", "0") gives a delay of 0.
     */
    private static final String STONE_BLOCKED = "{\"enabled\":true,\"autoDropOnServers\":true,\"ejectDelayTicks\":5,\"profiles\":[{\"name\":\"Default\",\"items\":[\"minecraft:stone\",\"minecraft:dirt\"]}]}";

    @TempDir
    Path dir;

    private Minecraft onServerWith(String config, String... stacks) throws Exception {
        Minecraft minecraft = TestGame.start(dir, config);
        minecraft.join(false);
        for (int i = 0; i < stacks.length; i++) {
            minecraft.player.getInventory().setItem(i, new ItemStack(item(stacks[i]), 64));
        }
        return minecraft;
    }

    private static void tick(Minecraft minecraft, int ticks) {
        for (int i = 0; i < ticks; i++) {
            minecraft.tick();
        }
    }

    private static List<String> thrown(Minecraft minecraft) {
        return minecraft.gameMode.thrown.stream().map(ItemStack::toString).toList();
    }

    @Test
    void loadReadsTheConfigAndRegistersAnUnboundKeyAndTheTickHook() throws Exception {
        // A config holding only ejectDelayTicks still loads, keeping 20. The key opens the screen
        // on the tick after it is clicked, not during the click.
        Minecraft minecraft = TestGame.start(dir, "{\"ejectDelayTicks\":20}");
        assertEquals(20, PickupFilterConfig.get().getEjectDelayTicks());
        KeyMapping key = PickupFilterClient.openScreenKey();
        assertEquals(List.of(key), minecraft.keyMappings);
        assertTrue(key.isUnbound());
        assertEquals("Pickup Filter", key.getCategory().label().getString());
        key.setKey(InputConstants.getKey("k"));
        key.click();
        minecraft.tick();
        assertInstanceOf(PickupFilterScreen.class, minecraft.gui.screen());
    }

    @Test
    void theBoundKeyOpensTheScreenNextTickAndClosesAndSavesItThere() throws Exception {
        Minecraft minecraft = TestGame.start(dir, DEFAULTS);
        PickupFilterClient.openScreenKey().setKey(InputConstants.getKey("k"));
        minecraft.pressKey(InputConstants.getKey("k"));
        assertNull(minecraft.gui.screen());
        minecraft.tick();
        assertInstanceOf(PickupFilterScreen.class, minecraft.gui.screen());
        TestGame.click(minecraft, "Filter: On");
        minecraft.pressKey(InputConstants.getKey("k"));
        minecraft.tick();
        assertNull(minecraft.gui.screen());
        assertTrue(Files.readString(dir.resolve("config/pickupfilter.json")).contains("\"enabled\": false"));
    }

    @Test
    void aBlockedStackIsThrownWholeAfterTheDelayWithOneNotice() throws Exception {
        // Cobblestone in slot 0 is never thrown. Stone in slot 1 waits the 5-tick delay: ticks 1
        // to 5 throw nothing, and tick 6 throws all 64 at once and empties the slot.
        Minecraft minecraft = onServerWith(STONE_BLOCKED, "cobblestone", "stone");
        tick(minecraft, 5);
        assertEquals(List.of(), thrown(minecraft));
        minecraft.tick();
        assertEquals(List.of("64 minecraft:stone"), thrown(minecraft));
        assertTrue(minecraft.player.getInventory().getItem(1).isEmpty());
        // Dirt added later has its own count: six more ticks throw it. Two throws still yield one
        // chat notice.
        minecraft.player.getInventory().setItem(5, new ItemStack(item("dirt"), 3));
        tick(minecraft, 6);
        assertEquals(List.of("64 minecraft:stone", "3 minecraft:dirt"), thrown(minecraft));
        assertEquals(List.of("[Pickup Filter] On servers, filtered items are picked up first and then thrown back out."),
                minecraft.gui.hud.getChat().messages.stream().map(Object::toString).toList());
    }

    @Test
    void ejectsOneStackATickAndRestsEachItemSixtyTicks() throws Exception {
        // With delay 0, tick 1 throws the stone in slot 0 and tick 2 the dirt; only one stack goes
        // per tick. The second stone stack waits because stone was thrown at tick 1. Ticks 3 to 60
        // throw nothing, and tick 61, 60 ticks later, throws it.
        Minecraft minecraft = onServerWith(STONE_BLOCKED.replace("5", "0"), "stone", "dirt", "stone");
        minecraft.tick();
        assertEquals(List.of("64 minecraft:stone"), thrown(minecraft));
        minecraft.tick();
        assertEquals(List.of("64 minecraft:stone", "64 minecraft:dirt"), thrown(minecraft));
        tick(minecraft, 58);
        assertEquals(2, thrown(minecraft).size());
        minecraft.tick();
        assertEquals(3, thrown(minecraft).size());
    }

    @Test
    void theDelayStartsAgainWhenTheBlockedSlotOrItemChanges() throws Exception {
        // After 3 ticks on stone, slot 0 turns into dirt, which restarts the count. After 3 more,
        // the dirt moves to slot 4, which restarts it again. So 5 further ticks throw nothing, and
        // the sixth throws the dirt.
        Minecraft minecraft = onServerWith(STONE_BLOCKED, "stone");
        tick(minecraft, 3);
        Inventory inventory = minecraft.player.getInventory();
        inventory.setItem(0, new ItemStack(item("dirt"), 1));
        tick(minecraft, 3);
        inventory.setItem(4, inventory.getItem(0));
        inventory.setItem(0, ItemStack.EMPTY);
        tick(minecraft, 5);
        assertEquals(List.of(), thrown(minecraft));
        minecraft.tick();
        assertEquals(List.of("1 minecraft:dirt"), thrown(minecraft));
    }

    @Test
    void holdsBackForEachReason() throws Exception {
        // Each case alone must stop all throwing and the notice: an open screen, a carried stack,
        // spectator mode, join(true), the filter switched off, or auto-drop on servers switched
        // off.
        List<Consumer<Minecraft>> reasons = List.of(
                m -> m.setScreenAndShow(new PickupFilterScreen(null)),
                m -> m.player.containerMenu.setCarried(new ItemStack(item("apple"), 1)),
                m -> m.player.spectator = true,
                m -> m.join(true),
                m -> PickupFilterConfig.get().setEnabled(false),
                m -> PickupFilterConfig.get().setAutoDropOnServers(false));
        for (Consumer<Minecraft> reason : reasons) {
            Minecraft minecraft = onServerWith(STONE_BLOCKED, "stone");
            reason.accept(minecraft);
            // Slot 0 is refilled after the case is applied, so a blocked stack is present while
            // the 20 ticks run.
            minecraft.player.getInventory().setItem(0, new ItemStack(item("stone"), 64));
            tick(minecraft, 20);
            assertEquals(List.of(), thrown(minecraft));
            assertEquals(List.of(), minecraft.gui.hud.getChat().messages);
        }
    }

    @Test
    void neverThrowsFromEquipmentSlots() throws Exception {
        // Slots 39 and 40 hold listed items. Twenty ticks are far past the 5-tick delay, yet
        // nothing is thrown.
        Minecraft minecraft = onServerWith(STONE_BLOCKED);
        minecraft.player.getInventory().setItem(39, new ItemStack(item("stone"), 1));
        minecraft.player.getInventory().setItem(40, new ItemStack(item("dirt"), 1));
        tick(minecraft, 20);
        assertEquals(List.of(), thrown(minecraft));
    }
}
