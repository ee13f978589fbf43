package app.music.source;

/**
 * Declares no members of its own; subclasses implement route().
 */
public abstract class ProfileRoute implements Route {
    // Base class for user profile source routes.
}
