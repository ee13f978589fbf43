package app.music.source;

/**
 * Declares no members of its own; subclasses implement route().
 */
public abstract class HomeRoute implements Route {
    // Base class for home source routes.
}
