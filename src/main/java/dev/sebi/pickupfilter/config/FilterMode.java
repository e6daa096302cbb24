package dev.sebi.pickupfilter.config;

/**
 * How a {@link FilterProfile}'s item list is interpreted.
 *
 * <ul>
 *   <li>{@link #BLACKLIST} — items on the list are rejected; everything else is picked up.</li>
 *   <li>{@link #WHITELIST} — only items on the list are picked up; an <em>empty</em> list blocks
 *       nothing.</li>
 * </ul>
 */
public enum FilterMode {
	/**
	 * The id strings are what the config file stores; renaming one makes existing files load that
	 * profile as BLACKLIST.
	 */
	BLACKLIST("blacklist"),
	WHITELIST("whitelist");

	private final String id;

	FilterMode(String id) {
		this.id = id;
	}

	/** Stable string used in {@code pickupfilter.json}. */
	public String id() {
		return id;
	}

	/** The other mode. */
	public FilterMode opposite() {
		return this == BLACKLIST ? WHITELIST : BLACKLIST;
	}

	/** Resolves a mode id, falling back to {@link #BLACKLIST} for unknown input. */
	public static FilterMode byId(String raw) {
		for (FilterMode mode : values()) {
			// Case-insensitive, so "WHITELIST" still resolves; a null id matches nothing and falls
			// through to BLACKLIST.
			if (mode.id.equalsIgnoreCase(raw)) {
				return mode;
			}
		}
		return BLACKLIST;
	}
}
