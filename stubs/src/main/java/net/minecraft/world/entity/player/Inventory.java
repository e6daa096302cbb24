// Stand-in for the player's inventory: slots 0-8 the hotbar, 9-35 the main inventory, 36-39 the
// armour (feet to head) and 40 the offhand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int NON_EQUIPMENT_SIZE = 36;

    public Inventory() {
        super(41);
    }

    public List<ItemStack> getNonEquipmentItems() {
        return items.subList(0, NON_EQUIPMENT_SIZE);
    }
}
