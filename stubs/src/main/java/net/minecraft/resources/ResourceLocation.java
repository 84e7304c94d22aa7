/*
 * Stand-in for the game's ResourceLocation: a namespace:path name.
 */
package net.minecraft.resources;

/**
 * Joins namespace and path without the game's character checks, so a name the game would refuse is
 * accepted here.
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
