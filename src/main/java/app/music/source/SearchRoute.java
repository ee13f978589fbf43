package app.music.source;

/**
 * Declares no members of its own; subclasses implement route().
 */
public abstract class SearchRoute implements Route {
    // Base class for search source routes.
}
