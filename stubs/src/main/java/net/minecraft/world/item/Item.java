// Stand-in for the game's item: named by the translation key its registry id gives.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Item {
    public Component getName(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable("item." + id.namespace() + "." + id.path());
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this, 1);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
