// Stand-in for the client's player: an inventory, its menu and the menu open now.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;

public class LocalPlayer {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    /** A spectator can't drop items. */
    public boolean spectator;

    public Inventory getInventory() {
        return inventory;
    }

    public boolean canDropItems() {
        return !spectator;
    }
}
