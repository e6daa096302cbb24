// Stand-in for the client's game mode together with the server's side of a THROW click: button 1
// throws the slot's whole stack, button 0 one item, and what was thrown is kept in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /** The stacks thrown out so far. */
    public final List<ItemStack> thrown = new ArrayList<>();

    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, LocalPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (containerId != menu.containerId || input != ContainerInput.THROW || !menu.getCarried().isEmpty()) {
            return;
        }
        ItemStack stack = menu.slots.get(slot).getItem();
        if (!stack.isEmpty()) {
            thrown.add(stack.split(button == 1 ? stack.getCount() : 1));
        }
    }
}
