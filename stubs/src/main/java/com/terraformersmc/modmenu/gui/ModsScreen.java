// Stand-in for Mod Menu's mod list: a configure button for each mod with a `modmenu` entrypoint.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    /** Where the first configure button lies; each further one is 24 px lower. */
    public static final int FIRST_BUTTON_Y = 40;

    public ModsScreen() {
        super(Component.literal("Mods"));
    }

    @Override
    protected void init() {
        int y = FIRST_BUTTON_Y;
        for (Map.Entry<String, ModMenuApi> mod : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).entrySet()) {
            ConfigScreenFactory<?> factory = mod.getValue().getModConfigScreenFactory();
            addRenderableWidget(Button.builder(Component.literal("Configure " + mod.getKey()),
                    b -> minecraft.setScreenAndShow(factory.create(this))).bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
    }
}
