package dev.sebi.pickupfilter.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.sebi.pickupfilter.client.screen.PickupFilterScreen;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Client entry point: config loading, the filter-screen keybind, and the
 * auto-eject logic used on remote servers.
 */
public class PickupFilterClient implements ClientModInitializer {

    private static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("pickupfilter", "main"));

    /**
     * Per-item cooldown after dropping a filtered stack.
     */
    private static final int EJECT_COOLDOWN_TICKS = 60;

    private static KeyMapping openScreenKey;

    private final Map<Item, Integer> ejectCooldowns = new HashMap<>();
    private int clientTick;
    /**
     * MIN_VALUE never equals clientTick, which is at least 1 by the first check, so the first
     * eject is not held back.
     */
    private int lastEjectTick = Integer.MIN_VALUE;
    private boolean explainedServerBehaviour;

    /**
     * -1 means nothing is waiting out the delay.
     */
    private int pendingSlot = -1;
    private Item pendingItem;
    private int pendingSinceTick;

    @Override
    public void onInitializeClient() {
        PickupFilterConfig.load();

        openScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.pickupfilter.open_screen",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
    }

    public static KeyMapping openScreenKey() {
        return openScreenKey;
    }

    private void onEndClientTick(Minecraft client) {
        // Counted before any early return, so delays and cooldowns measure elapsed ticks even
        // while ejecting is paused.
        clientTick++;

        // Drain every queued press so none carries over to a later tick.
        while (openScreenKey.consumeClick()) {
            client.setScreenAndShow(new PickupFilterScreen(null));
        }

        tickAutoEject(client);
    }

    /**
     * On remote servers, throws filtered stacks back out of the inventory by
     * issuing a {@link ContainerInput#THROW} click on the player inventory menu.
     */
    private void tickAutoEject(Minecraft client) {
        PickupFilterConfig config = PickupFilterConfig.get();
        if (!config.isEnabled() || !config.isAutoDropOnServers()) {
            return;
        }

        LocalPlayer player = client.player;
        if (player == null) {
            return;
        }

        // Only active on remote servers.
        if (client.hasSingleplayerServer()) {
            return;
        }

        // Any open screen pauses ejecting, because the THROW click targets the inventory menu and
        // not the container the screen may show.
        if (client.gui.screen() != null) {
            return;
        }

        // Don't act while the cursor is holding a stack.
        if (!player.containerMenu.getCarried().isEmpty()) {
            return;
        }

        // The player can't drop items right now.
        if (!player.canDropItems()) {
            return;
        }

        // At most one eject per tick.
        if (clientTick == lastEjectTick) {
            return;
        }

        int slot = findBlockedSlot(player, config);
        if (slot < 0) {
            // Forget the pending slot, so a filtered stack that comes back later waits the full
            // delay again.
            clearPending();
            return;
        }

        Item item = player.getInventory().getItem(slot).getItem();

        // Restart the grace period when the blocked slot or item changes.
        if (slot != pendingSlot || item != pendingItem) {
            pendingSlot = slot;
            pendingItem = item;
            pendingSinceTick = clientTick;
        }
        // Wait out the configured delay before ejecting.
        if (clientTick - pendingSinceTick < config.getEjectDelayTicks()) {
            return;
        }

        // If the click was not sent, the pending state stays, so the next tick retries without
        // restarting the delay.
        if (!ejectStack(client, player, slot)) {
            return;
        }
        clearPending();
        lastEjectTick = clientTick;
        // Keyed by item, not slot: a throw at tick 200 skips that item until tick 260.
        ejectCooldowns.put(item, clientTick + EJECT_COOLDOWN_TICKS);

        // The flag lives on this instance, so the notice appears at most once per client run.
        if (!explainedServerBehaviour) {
            explainedServerBehaviour = true;
            announceServerBehaviour(client);
        }
    }

    private void clearPending() {
        pendingSlot = -1;
        pendingItem = null;
    }

    /**
     * First filtered stack that is not on a per-item cooldown.
     *
     * @return the {@link Inventory} slot id, or -1 if nothing is eligible
     */
    private int findBlockedSlot(LocalPlayer player, PickupFilterConfig config) {
        Inventory inventory = player.getInventory();
        int size = inventory.getNonEquipmentItems().size();
        // Only ids below getNonEquipmentItems().size() are scanned, so equipment slots are never
        // thrown.
        for (int slot = 0; slot < size; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            Item item = stack.getItem();
            if (!config.isBlocked(item)) {
                continue;
            }
            Integer readyAt = ejectCooldowns.get(item);
            if (readyAt != null) {
                if (clientTick < readyAt) {
                    continue;
                }
                // Expired entries are dropped, so the map only holds items that are still cooling
                // down.
                ejectCooldowns.remove(item);
            }
            return slot;
        }
        return -1;
    }

    /**
     * Throws the whole stack out of {@code inventorySlot} through a THROW click
     * on the player inventory menu.
     *
     * @return whether the click was sent
     */
    private boolean ejectStack(Minecraft client, LocalPlayer player, int inventorySlot) {
        // No game mode means there is nothing to send the click through.
        if (client.gameMode == null) {
            return false;
        }
        int menuSlot = findMenuSlot(player, inventorySlot);
        if (menuSlot < 0) {
            return false;
        }
        // Button 1 with THROW drops the whole stack, as Ctrl+Q does; button 0 would drop a single
        // item.
        client.gameMode.handleContainerInput(
                player.inventoryMenu.containerId, menuSlot, 1, ContainerInput.THROW, player);
        return true;
    }

    /** Maps an {@link Inventory} slot id onto the player inventory menu's slot index. */
    private int findMenuSlot(LocalPlayer player, int inventorySlot) {
        Inventory inventory = player.getInventory();
        // Menu indices do not equal Inventory ids, so match on the backing container and its slot
        // index. The result is -1 if the slot is not in the menu.
        for (int menuSlot = 0; menuSlot < player.inventoryMenu.slots.size(); menuSlot++) {
            Slot slot = player.inventoryMenu.slots.get(menuSlot);
            if (slot.container == inventory && slot.getContainerSlot() == inventorySlot) {
                return menuSlot;
            }
        }
        return -1;
    }

    private void announceServerBehaviour(Minecraft client) {
        client.gui.hud.getChat().addClientSystemMessage(Component.translatable("text.pickupfilter.prefix")
                .withStyle(ChatFormatting.AQUA)
                .append(Component.translatable("text.pickupfilter.server_notice")
                        .withStyle(ChatFormatting.GRAY)));
    }
}
