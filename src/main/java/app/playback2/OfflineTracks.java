/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OfflineTracks extends PlaybackSource {
    public static final OfflineTracks INSTANCE = new OfflineTracks();

    private OfflineTracks() {
        super(null);
    }
}
