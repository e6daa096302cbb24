// Stand-in for the game's creative tabs: one a group of Items, and the operator tab, which shows
// nothing.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class CreativeModeTabs {
    private CreativeModeTabs() {
    }

    public static List<CreativeModeTab> tabs() {
        List<CreativeModeTab> tabs = new ArrayList<>();
        Items.BY_TAB.forEach((name, items) -> tabs.add(new CreativeModeTab(Component.translatable("itemGroup." + name),
                items.stream().map(Item::getDefaultInstance).toList())));
        tabs.add(new CreativeModeTab(Component.translatable("itemGroup.op_blocks"), List.of()));
        return tabs;
    }
}
