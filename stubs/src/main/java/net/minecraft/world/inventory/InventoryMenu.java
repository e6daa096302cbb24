// Stand-in for the player's inventory menu, laid out as the game lays it: 0 craft result, 1-4 craft
// grid, 5-8 armour (head to feet), 9-35 inventory 9-35, 36-44 hotbar 0-8, 45 offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) {
            slots.add(new Slot(crafting, i));
        }
        for (int i = 39; i >= 36; i--) {
            slots.add(new Slot(inventory, i));
        }
        for (int i = 9; i < 36; i++) {
            slots.add(new Slot(inventory, i));
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new Slot(inventory, i));
        }
        slots.add(new Slot(inventory, 40));
    }
}
