package dev.sebi.pickupfilter.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persisted mod settings: a master enable toggle, an auto-drop option, the eject delay, and a list
 * of named filter {@linkplain FilterProfile profiles} — each with its own {@link FilterMode} and item
 * list — of which exactly one is {@linkplain #active() active} at a time. Stored as JSON at
 * {@code config/pickupfilter.json}.
 */
public final class PickupFilterConfig {
	private static final Logger LOGGER = LoggerFactory.getLogger("pickupfilter");
	/** Pretty-printed so the file stays hand-editable. */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static final PickupFilterConfig INSTANCE = new PickupFilterConfig();

	/** Name of the fallback profile used when no other name is available. */
	public static final String DEFAULT_PROFILE_NAME = "Default";
	/** Upper bound on the number of profiles. */
	public static final int MAX_PROFILES = 32;

	/** Master switch for the whole filter. */
	private boolean enabled = true;

	private boolean autoDropOnServers = true;

	/** Default eject delay, in ticks. */
	public static final int DEFAULT_EJECT_DELAY_TICKS = 5;
	/** Upper bound on the eject delay (2 seconds). */
	public static final int MAX_EJECT_DELAY_TICKS = 40;
	/** Eject delay, in ticks. */
	private int ejectDelayTicks = DEFAULT_EJECT_DELAY_TICKS;

	/** Every profile, in {@link #save() listed order} — never empty (a default is always present). */
	private final List<FilterProfile> profiles = new ArrayList<>();
	/** Index into {@link #profiles} of the profile actually consulted right now. */
	private int activeProfile;

	private PickupFilterConfig() {
		// Seeds the rule that profiles is never empty, which every Math.clamp on the active index
		// relies on.
		this.profiles.add(new FilterProfile(DEFAULT_PROFILE_NAME, FilterMode.BLACKLIST));
	}

	public static PickupFilterConfig get() {
		return INSTANCE;
	}

	// --- Global master switch ---

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean toggleEnabled() {
		this.enabled = !this.enabled;
		return this.enabled;
	}

	// --- Auto-drop on servers (global) ---

	public boolean isAutoDropOnServers() {
		return autoDropOnServers;
	}

	public void setAutoDropOnServers(boolean autoDropOnServers) {
		this.autoDropOnServers = autoDropOnServers;
	}

	public int getEjectDelayTicks() {
		return ejectDelayTicks;
	}

	/** Clamped to {@code [0, MAX_EJECT_DELAY_TICKS]} so a hand-edited config can't stall forever. */
	public void setEjectDelayTicks(int ticks) {
		// For example, -3 becomes 0 and 100 becomes 40.
		this.ejectDelayTicks = Math.clamp(ticks, 0, MAX_EJECT_DELAY_TICKS);
	}

	// --- Profiles ---

	/** The active profile — what every filtering check consults. */
	public FilterProfile active() {
		// An empty list would give a max of -1, and Math.clamp throws when min exceeds max.
		return profiles.get(Math.clamp(activeProfile, 0, profiles.size() - 1));
	}

	public int activeIndex() {
		return Math.clamp(activeProfile, 0, profiles.size() - 1);
	}

	public void setActiveIndex(int index) {
		// Out-of-range input selects the nearest end; with 3 profiles, 99 selects index 2 and -1
		// selects 0.
		this.activeProfile = Math.clamp(index, 0, profiles.size() - 1);
	}

	/** All profiles in list order, unmodifiable. */
	public List<FilterProfile> profiles() {
		return Collections.unmodifiableList(profiles);
	}

	public int profileCount() {
		return profiles.size();
	}

	public boolean canAddProfile() {
		return profiles.size() < MAX_PROFILES;
	}

	/**
	 * Adds a new profile (with the given mode and an empty list) and makes it active.
	 *
	 * @return the new profile, or {@code null} when {@link #MAX_PROFILES} is reached
	 */
	public FilterProfile addProfile(String name, FilterMode mode) {
		if (!canAddProfile()) {
			return null;
		}
		FilterProfile profile = new FilterProfile(name, mode);
		profiles.add(profile);
		// The new profile always becomes active.
		activeProfile = profiles.size() - 1;
		return profile;
	}

	/**
	 * Removes the profile at {@code index}. The last remaining profile can't be removed, and the
	 * active index is kept pointing at the same logical profile where still possible.
	 *
	 * @return {@code true} when a profile was removed
	 */
	public boolean removeProfile(int index) {
		// Refusing to remove the last profile keeps the list non-empty.
		if (profiles.size() <= 1 || index < 0 || index >= profiles.size()) {
			return false;
		}
		profiles.remove(index);
		// With [A,B,C] and C active, removing C makes B active and removing A leaves C active at
		// index 1. Removing the active profile itself, when it isn't last, makes its successor
		// active.
		if (activeProfile >= profiles.size()) {
			activeProfile = profiles.size() - 1;
		} else if (activeProfile > index) {
			activeProfile--;
		}
		return true;
	}

	/**
	 * Whether an item is blocked, given the master switch, the active profile's mode and its item
	 * list. In {@link FilterMode#WHITELIST} an empty list blocks nothing.
	 */
	public boolean isBlocked(Item item) {
		if (!enabled) {
			return false;
		}
		FilterProfile profile = active();
		if (profile.mode() == FilterMode.WHITELIST) {
			// An empty whitelist blocks nothing, so a freshly created whitelist profile doesn't
			// block every pickup.
			return !profile.isEmpty() && !profile.contains(item);
		}
		return profile.contains(item);
	}

	/** The active profile's mode. */
	public FilterMode mode() {
		return active().mode();
	}

	/** Whether the item is on the ACTIVE profile's list (mode aside). */
	public boolean containsItem(Item item) {
		return active().contains(item);
	}

	/** Adds an item to the active profile's list. */
	public void addItem(Item item) {
		active().add(item);
	}

	/** Removes an item from the active profile's list. */
	public void removeItem(Item item) {
		active().remove(item);
	}

	/** @return {@code true} if the item is listed after the toggle. */
	public boolean toggleItem(Item item) {
		return active().toggle(item);
	}

	/** Clears the active profile's whole list. */
	public void clear() {
		active().clear();
	}

	/** Items on the active profile's list. */
	public int listedCount() {
		return active().size();
	}

	/** The active profile's items, in insertion order. */
	public List<Item> listedItems() {
		return active().itemList();
	}

	/** The on-disk config path. */
	private static Path configPath() {
		return FabricLoader.getInstance().getConfigDir().resolve("pickupfilter.json");
	}

	/**
	 * Reads the config file into the singleton. Missing file is fine (defaults stay in place);
	 * unknown item ids, profiles and other malformed entries are skipped with a warning.
	 */
	public static void load() {
		Path path = configPath();
		// Returning here keeps the constructor's single default profile.
		if (!Files.exists(path)) {
			LOGGER.info("No pickupfilter.json yet — starting with defaults.");
			return;
		}

		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			JsonElement root = JsonParser.parseReader(reader);
			// For example, a top-level array or a bare value.
			if (!root.isJsonObject()) {
				LOGGER.warn("pickupfilter.json is not a JSON object — ignoring it and using defaults.");
				return;
			}
			JsonObject obj = root.getAsJsonObject();
			PickupFilterConfig cfg = get();
			if (obj.has("enabled")) {
				// Unlike the numeric fields, a value getAsBoolean can't read isn't caught here and
				// ends the whole load in the outer catch.
				cfg.enabled = obj.get("enabled").getAsBoolean();
			}
			if (obj.has("autoDropOnServers")) {
				cfg.autoDropOnServers = obj.get("autoDropOnServers").getAsBoolean();
			}
			if (obj.has("ejectDelayTicks")) {
				try {
					cfg.setEjectDelayTicks(obj.get("ejectDelayTicks").getAsInt());
				} catch (RuntimeException ignored) {
					LOGGER.warn("Ignoring non-numeric ejectDelayTicks in pickupfilter.json: {}", obj.get("ejectDelayTicks"));
				}
			}
			// The file's profiles replace the in-memory ones rather than merging with them.
			cfg.profiles.clear();
			// Reset so an index from the previous state doesn't carry over when the file has no
			// activeProfile.
			cfg.activeProfile = 0;
			if (obj.has("profiles") && obj.get("profiles").isJsonArray()) {
				readProfiles(obj.getAsJsonArray("profiles"), cfg);
				if (obj.has("activeProfile")) {
					try {
						// Taken raw; it is clamped below once the profile list is final.
						cfg.activeProfile = obj.get("activeProfile").getAsInt();
					} catch (RuntimeException ignored) {
						LOGGER.warn("Ignoring non-numeric activeProfile in pickupfilter.json: {}", obj.get("activeProfile"));
					}
				}
			} else if (obj.has("blocked")) {
				// Older files had a single flat "blocked" list and no profiles; migrate it into
				// a default blacklist profile.
				FilterProfile migrated = new FilterProfile(DEFAULT_PROFILE_NAME, FilterMode.BLACKLIST);
				readItems(obj.get("blocked"), migrated);
				cfg.profiles.add(migrated);
				LOGGER.info("Migrated a pre-1.2.0 pickupfilter.json into the \"{}\" profile ({} item(s)).",
						DEFAULT_PROFILE_NAME, migrated.size());
			}
			// Restores the non-empty rule when the array held only malformed entries or neither
			// key was present.
			if (cfg.profiles.isEmpty()) {
				cfg.profiles.add(new FilterProfile(DEFAULT_PROFILE_NAME, FilterMode.BLACKLIST));
			}
			// Must come after the non-empty check, or the upper bound would be -1 and Math.clamp
			// would throw.
			cfg.activeProfile = Math.clamp(cfg.activeProfile, 0, cfg.profiles.size() - 1);
			FilterProfile active = cfg.active();
			LOGGER.info("Loaded pickupfilter.json: enabled={}, autoDropOnServers={}, ejectDelayTicks={}, {} profile(s), active \"{}\" ({}, {} item(s)).",
					cfg.enabled, cfg.autoDropOnServers, cfg.ejectDelayTicks, cfg.profiles.size(), active.name(), active.mode().id(), active.size());
		} catch (IOException | RuntimeException e) {
			// The catch also covers malformed JSON and wrong value types; fields assigned before
			// the failure stay applied.
			LOGGER.error("Failed to read pickupfilter.json — keeping current settings.", e);
		}
	}

	/** Fills {@code cfg.profiles} from the file's {@code profiles} array; skips malformed entries. */
	private static void readProfiles(JsonArray array, PickupFilterConfig cfg) {
		for (JsonElement element : array) {
			if (!element.isJsonObject()) {
				LOGGER.warn("Skipping non-object entry in pickupfilter.json profiles: {}", element);
				continue;
			}
			// Checked after the non-object check, so skipped entries don't count toward the
			// 32-profile cap.
			if (cfg.profiles.size() >= MAX_PROFILES) {
				LOGGER.warn("pickupfilter.json holds more than {} profiles — ignoring the rest.", MAX_PROFILES);
				break;
			}
			JsonObject entry = element.getAsJsonObject();
			// A missing name becomes "Default"; FilterProfile then replaces blank names and
			// truncates long ones.
			String name = DEFAULT_PROFILE_NAME;
			if (entry.has("name")) {
				try {
					name = entry.get("name").getAsString();
				} catch (RuntimeException ignored) {
					LOGGER.warn("Ignoring non-string profile name in pickupfilter.json: {}", entry.get("name"));
				}
			}
			FilterMode mode = FilterMode.BLACKLIST;
			if (entry.has("mode")) {
				try {
					mode = FilterMode.byId(entry.get("mode").getAsString());
				} catch (RuntimeException ignored) {
					LOGGER.warn("Ignoring non-string profile mode in pickupfilter.json: {}", entry.get("mode"));
				}
			}
			FilterProfile profile = new FilterProfile(name, mode);
			// get returns null when "items" is absent, which readItems treats as an empty list.
			readItems(entry.get("items"), profile);
			cfg.profiles.add(profile);
		}
	}

	/** Resolves a profile's {@code items} array ids into the profile; skips unknown/invalid ids. */
	private static void readItems(JsonElement element, FilterProfile profile) {
		if (element == null || !element.isJsonArray()) {
			return;
		}
		for (JsonElement entry : element.getAsJsonArray()) {
			String raw;
			try {
				raw = entry.getAsString();
			} catch (RuntimeException ignored) {
				LOGGER.warn("Skipping non-string entry in pickupfilter.json item list: {}", entry);
				continue;
			}
			// tryParse returns null on a malformed id rather than throwing.
			Identifier id = Identifier.tryParse(raw);
			if (id == null) {
				LOGGER.warn("Skipping malformed item id in pickupfilter.json: '{}'", raw);
				continue;
			}
			// Checked before getValue so unknown ids are skipped rather than resolved.
			if (!BuiltInRegistries.ITEM.containsKey(id)) {
				LOGGER.warn("Skipping unknown item id in pickupfilter.json: '{}'", id);
				continue;
			}
			// Duplicate ids collapse, since the profile stores a set.
			profile.add(BuiltInRegistries.ITEM.getValue(id));
		}
	}

	/**
	 * Writes the singleton to disk. A write failure is logged but not rethrown — a failed save
	 * shouldn't take the game down.
	 */
	public static void save() {
		PickupFilterConfig cfg = get();
		JsonObject obj = new JsonObject();
		obj.addProperty("enabled", cfg.enabled);
		obj.addProperty("autoDropOnServers", cfg.autoDropOnServers);
		obj.addProperty("ejectDelayTicks", cfg.ejectDelayTicks);
		// Writes the clamped index, so the saved value is always in range for the saved list.
		obj.addProperty("activeProfile", cfg.activeIndex());
		JsonArray profiles = new JsonArray();
		for (FilterProfile profile : cfg.profiles) {
			JsonObject entry = new JsonObject();
			entry.addProperty("name", profile.name());
			entry.addProperty("mode", profile.mode().id());
			JsonArray items = new JsonArray();
			// The file keeps each profile's insertion order, which load restores.
			for (Item item : profile.itemView()) {
				items.add(BuiltInRegistries.ITEM.getKey(item).toString());
			}
			entry.add("items", items);
			profiles.add(entry);
		}
		obj.add("profiles", profiles);

		Path path = configPath();
		try {
			Files.createDirectories(path.getParent());
			// Overwrites any existing file in full.
			try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
				GSON.toJson(obj, writer);
			}
		} catch (IOException e) {
			LOGGER.error("Failed to write pickupfilter.json", e);
		}
	}
}
