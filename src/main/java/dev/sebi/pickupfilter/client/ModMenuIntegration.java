package dev.sebi.pickupfilter.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.sebi.pickupfilter.client.screen.PickupFilterScreen;

/**
 * Mod Menu hookup: registers the filter screen as the configure action,
 * so it can be opened from the mod list as well as via the keybind.
 */
public class ModMenuIntegration implements ModMenuApi {

    /**
     * Mod Menu passes its current screen into the constructor, so the filter screen opens on top
     * of the mod list.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PickupFilterScreen::new;
    }
}
