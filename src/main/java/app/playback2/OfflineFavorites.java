/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OfflineFavorites extends PlaybackSource {
    public static final OfflineFavorites INSTANCE = new OfflineFavorites();

    private OfflineFavorites() {
        super(null);
    }
}
