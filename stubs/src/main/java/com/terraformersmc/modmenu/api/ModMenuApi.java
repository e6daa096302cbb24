// Stand-in for Mod Menu's API: the `modmenu` entrypoint a mod implements.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of the screen that the mod list's configure button opens. */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
