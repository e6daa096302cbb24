package dev.sebi.pickupfilter.config;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;

/**
 * One named filter list: a {@link FilterMode} plus an ordered set of items.
 *
 * <p>Serialization lives in {@link PickupFilterConfig}.
 */
public final class FilterProfile {
	/** Longest allowed profile name; longer names are cut. */
	public static final int MAX_NAME_LENGTH = 24;

	private String name;
	private FilterMode mode;
	/** Insertion-ordered. */
	private final Set<Item> items = new LinkedHashSet<>();

	public FilterProfile(String name, FilterMode mode) {
		this.name = sanitiseName(name);
		this.mode = mode;
	}

	public String name() {
		return name;
	}

	public void setName(String name) {
		this.name = sanitiseName(name);
	}

	public FilterMode mode() {
		return mode;
	}

	public void setMode(FilterMode mode) {
		this.mode = mode;
	}

	/** Flips BLACKLIST ↔ WHITELIST in place and returns the new mode. */
	public FilterMode toggleMode() {
		this.mode = mode.opposite();
		return mode;
	}

	public boolean contains(Item item) {
		return items.contains(item);
	}

	public void add(Item item) {
		items.add(item);
	}

	public void remove(Item item) {
		items.remove(item);
	}

	/** Adds the item if absent, removing it if present. Returns {@code true} when now listed. */
	public boolean toggle(Item item) {
		// remove reports whether the item was present, so one set operation decides both branches.
		if (items.remove(item)) {
			return false;
		}
		items.add(item);
		return true;
	}

	public void clear() {
		items.clear();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public int size() {
		return items.size();
	}

	/** A defensive copy of the item set, in insertion order. */
	public List<Item> itemList() {
		// A snapshot that later add, remove or clear calls don't affect.
		return List.copyOf(items);
	}

	/** The live, unmodifiable view of the item set (cheap — no copy). */
	public Set<Item> itemView() {
		// Changing the profile while iterating this view makes the iterator throw
		// ConcurrentModificationException.
		return Collections.unmodifiableSet(items);
	}

	private static String sanitiseName(String name) {
		// Null or whitespace-only names become "Profile"; a 30-character name keeps its first 24
		// characters.
		String trimmed = name == null ? "" : name.strip();
		if (trimmed.isEmpty()) {
			trimmed = "Profile";
		}
		return trimmed.length() > MAX_NAME_LENGTH
				? trimmed.substring(0, MAX_NAME_LENGTH)
				: trimmed;
	}
}
