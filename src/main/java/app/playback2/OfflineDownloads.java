/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OfflineDownloads extends PlaybackSource {
    public static final OfflineDownloads INSTANCE = new OfflineDownloads();

    private OfflineDownloads() {
        super(null);
    }
}
