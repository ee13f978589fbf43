/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OfflineAlbums extends PlaybackSource {
    public static final OfflineAlbums INSTANCE = new OfflineAlbums();

    private OfflineAlbums() {
        super(null);
    }
}
