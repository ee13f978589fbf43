package app.music.source;

/**
 * Represents a navigation route within the application.
 */
public interface Route {
    /**
     * Navigates to this route.
     */
    void route();
}
