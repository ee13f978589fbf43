/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OfflineGenres extends PlaybackSource {
    public static final OfflineGenres INSTANCE = new OfflineGenres();

    private OfflineGenres() {
        super(null);
    }
}
