package app.music.source;

/**
 * Declares no members of its own; subclasses implement route().
 */
public abstract class PlaylistRoute implements Route {
    // Base class for playlist source routes.
}
