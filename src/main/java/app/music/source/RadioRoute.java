package app.music.source;

/**
 * Declares no members of its own; subclasses implement route().
 */
public abstract class RadioRoute implements Route {
    // Base class for radio source routes.
}
