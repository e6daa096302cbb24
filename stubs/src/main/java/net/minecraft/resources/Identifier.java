// Stand-in for the game's resource id: namespace:path, lower case.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = tryBuild(namespace, path);
        if (id == null) {
            throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        }
        return id;
    }

    /** Parses {@code namespace:path}, or a bare path in {@code minecraft}; null when malformed. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? tryBuild("minecraft", text) : tryBuild(text.substring(0, colon), text.substring(colon + 1));
    }

    private static Identifier tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new Identifier(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
