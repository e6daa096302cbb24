// Stand-in for the game's creative inventory tab: a name and the items it shows.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final List<ItemStack> displayItems;

    public CreativeModeTab(Component displayName, List<ItemStack> displayItems) {
        this.displayName = displayName;
        this.displayItems = displayItems;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public Collection<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
