package app.resources;

/**
 * Something that can be closed when its owner releases it.
 */
public interface Releasable {
    void close();
}
