/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OfflineArtists extends PlaybackSource {
    public static final OfflineArtists INSTANCE = new OfflineArtists();

    private OfflineArtists() {
        super(null);
    }
}
