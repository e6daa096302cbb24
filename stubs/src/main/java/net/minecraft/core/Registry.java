// Stand-in for the game's registry: values by id and ids by value, in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();

    public T register(Identifier id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }

    public Identifier getKey(T value) {
        return ids.get(value);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    /** The value, or null for an id that is not registered. */
    public T getValue(Identifier id) {
        return byId.get(id);
    }
}
