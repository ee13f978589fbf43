package app.music.source;

/**
 * Declares no members of its own; subclasses implement route().
 */
public abstract class BackupRoute implements Route {
    // Base class for the daily-playlist link route.
}
