package app.resources;

/**
 * A screen that its owner can close.
 */
public interface CloseableScreen {
    void close();
}
