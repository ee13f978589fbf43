/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineRecommended extends PlaybackSource {
    public static final OnlineRecommended INSTANCE = new OnlineRecommended();

    private OnlineRecommended() {
        super(null);
    }
}
