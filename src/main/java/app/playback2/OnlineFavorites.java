/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineFavorites extends PlaybackSource {
    public static final OnlineFavorites INSTANCE = new OnlineFavorites();

    private OnlineFavorites() {
        super(null);
    }
}
