// Stand-in for the game's item list: air and a few real items of each creative tab, registered in
// BuiltInRegistries.ITEM; their English names are in assets/minecraft/lang/en_us.json.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    /** Each creative tab's items, by the tab's name. */
    static final Map<String, List<Item>> BY_TAB = new LinkedHashMap<>();

    public static final Item AIR = register("air");

    static {
        tab("building_blocks", "stone granite diorite andesite cobblestone oak_planks spruce_planks birch_planks"
                + " bricks sandstone glass white_wool obsidian stone_bricks smooth_stone");
        tab("natural_blocks", "dirt grass_block gravel sand clay oak_log oak_leaves cactus pumpkin melon"
                + " snow_block ice netherrack soul_sand kelp");
        tab("tools_and_utilities", "wooden_pickaxe stone_pickaxe iron_pickaxe diamond_pickaxe iron_shovel iron_axe"
                + " iron_hoe shears flint_and_steel fishing_rod bucket water_bucket compass clock torch");
        tab("combat", "wooden_sword iron_sword diamond_sword bow arrow crossbow shield iron_helmet"
                + " iron_chestplate iron_leggings iron_boots");
        tab("food_and_drinks", "apple bread cooked_beef cooked_porkchop carrot potato baked_potato golden_apple cookie");
        tab("ingredients", "coal charcoal iron_ingot gold_ingot diamond emerald redstone lapis_lazuli stick string"
                + " feather gunpowder leather rotten_flesh bone");
    }

    private Items() {
    }

    /** Called by BuiltInRegistries, so that loading it fills the item registry. */
    public static void bootstrap() {
    }

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", path), new Item());
    }

    private static void tab(String name, String paths) {
        List<Item> items = new ArrayList<>();
        for (String path : paths.split(" ")) {
            items.add(register(path));
        }
        BY_TAB.put(name, items);
    }
}
