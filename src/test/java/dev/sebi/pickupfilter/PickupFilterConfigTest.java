/*
 * Checks how the settings file is read, repaired and written, and how profiles and the blocked
 * check behave. Each test writes JSON into a temporary config folder and launches the game, which
 * loads it. It then works on the single shared config that PickupFilterConfig.get() returns, so
 * later loads overwrite that same object.
 */
package dev.sebi.pickupfilter;

import static dev.sebi.pickupfilter.TestGame.DEFAULTS;
import static dev.sebi.pickupfilter.TestGame.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sebi.pickupfilter.config.FilterMode;
import dev.sebi.pickupfilter.config.FilterProfile;
import dev.sebi.pickupfilter.config.PickupFilterConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PickupFilterConfigTest {
    @TempDir
    Path dir;

    private PickupFilterConfig load(String json) throws Exception {
        TestGame.start(dir, json);
        return PickupFilterConfig.get();
    }

    private static List<String> names(PickupFilterConfig config) {
        return config.profiles().stream().map(FilterProfile::name).toList();
    }

    @Test
    void savedSettingsAreReadBackAtStartUp() throws Exception {
        // addItem goes to Default, the active profile. Adding "Ores" makes it active, and the
        // diamond then goes into Ores.
        PickupFilterConfig config = load(DEFAULTS);
        config.setEjectDelayTicks(20);
        config.setAutoDropOnServers(false);
        config.addItem(item("stone"));
        config.addProfile("Ores", FilterMode.WHITELIST).add(item("diamond"));
        config.addProfile("Spare", FilterMode.BLACKLIST);
        config.setActiveIndex(1);
        PickupFilterConfig.save();
        // The in-memory state is changed after saving, so the assertions below pass only if
        // launching reads the file back into this same object.
        config.clear();
        config.setEjectDelayTicks(0);

        Main.launch(dir);
        assertEquals(20, config.getEjectDelayTicks());
        assertFalse(config.isAutoDropOnServers());
        assertEquals(List.of("Default", "Ores", "Spare"), names(config));
        assertEquals(1, config.activeIndex());
        assertEquals(FilterMode.WHITELIST, config.mode());
        assertEquals(List.of(item("diamond")), config.listedItems());
        assertEquals(List.of(item("stone")), config.profiles().get(0).itemList());
    }

    @Test
    void anOldFlatBlockedListBecomesTheDefaultProfileSkippingBadIds() throws Exception {
        // A legacy flat "blocked" list becomes a Default blacklist. "stone" without a namespace
        // resolves to minecraft:stone. The unknown id, the malformed id, the non-strings and the
        // repeated "stone" are dropped, leaving stone and dirt.
        PickupFilterConfig config = load("{\"blocked\":[\"stone\",\"minecraft:dirt\",\"minecraft:nope\",\"Bad Id\",5,{},\"stone\"]}");
        assertEquals(List.of("Default"), names(config));
        assertEquals(FilterMode.BLACKLIST, config.mode());
        assertEquals(List.of(item("stone"), item("dirt")), config.listedItems());
    }

    @Test
    void loadClampsAndSkipsMalformedEntries() throws Exception {
        // The delay of 999 is clamped to the maximum, and the number 3 in the profile list is
        // skipped. A blank name becomes "Profile" and keeps WHITELIST. A non-string name becomes
        // "Default", a non-string mode falls back to BLACKLIST, and a non-array items value gives
        // no items. activeProfile 7 is past the end of two profiles and ends up at index 1.
        PickupFilterConfig config = load("{\"ejectDelayTicks\":999,\"activeProfile\":7,\"profiles\":[3,"
                + "{\"name\":\"  \",\"mode\":\"WHITELIST\"},{\"name\":{},\"mode\":{},\"items\":\"stone\"}]}");
        assertEquals(PickupFilterConfig.MAX_EJECT_DELAY_TICKS, config.getEjectDelayTicks());
        assertEquals(List.of("Profile", "Default"), names(config));
        assertEquals(FilterMode.WHITELIST, config.profiles().get(0).mode());
        assertEquals(FilterMode.BLACKLIST, config.mode());
        assertEquals(1, config.activeIndex());

        // A negative delay is raised to 0, and 41 empty profile objects are cut to MAX_PROFILES.
        config = load("{\"ejectDelayTicks\":-4,\"profiles\":[" + "{},".repeat(40) + "{}]}");
        assertEquals(0, config.getEjectDelayTicks());
        assertEquals(PickupFilterConfig.MAX_PROFILES, config.profileCount());
    }

    @Test
    void aFileThatIsNotAnObjectIsIgnored() throws Exception {
        PickupFilterConfig config = load(DEFAULTS);
        config.addProfile("Kept", FilterMode.BLACKLIST);
        // A top-level array is not applied, so the profiles from the earlier load remain.
        load("[\"minecraft:stone\"]");
        assertEquals(List.of("Default", "Kept"), names(config));
    }

    @Test
    void removingProfilesKeepsTheActiveOneWherePossible() throws Exception {
        // The list is Default, B, C with C active. Removing index 0 while B is active leaves B, C,
        // and B stays active at its shifted index. Removing the active C then leaves B active.
        // Removing the last profile is refused. Once canAddProfile is false, addProfile returns
        // null.
        PickupFilterConfig config = load(DEFAULTS);
        config.addProfile("B", FilterMode.BLACKLIST);
        config.addProfile("C", FilterMode.BLACKLIST);
        assertEquals("C", config.active().name());
        config.setActiveIndex(1);
        assertTrue(config.removeProfile(0));
        assertEquals("B", config.active().name());
        config.setActiveIndex(1);
        assertTrue(config.removeProfile(1));
        assertEquals("B", config.active().name());
        assertFalse(config.removeProfile(0));
        while (config.canAddProfile()) {
            config.addProfile("More", FilterMode.BLACKLIST);
        }
        assertNull(config.addProfile("One too many", FilterMode.BLACKLIST));
    }

    @Test
    void blacklistBlocksListedItemsWhitelistAllOthersAndOffNothing() throws Exception {
        // Blacklist blocks only stone. Toggling the mode blocks everything but stone. The master
        // switch off blocks nothing. Clearing the whitelist, which leaves it empty, blocks nothing
        // too.
        PickupFilterConfig config = load(DEFAULTS);
        config.addItem(item("stone"));
        assertTrue(config.isBlocked(item("stone")));
        assertFalse(config.isBlocked(item("dirt")));
        config.active().toggleMode();
        assertFalse(config.isBlocked(item("stone")));
        assertTrue(config.isBlocked(item("dirt")));
        config.setEnabled(false);
        assertFalse(config.isBlocked(item("dirt")));
        config.setEnabled(true);
        config.clear();
        assertFalse(config.isBlocked(item("dirt")));
    }
}
