/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineHistory extends PlaybackSource {
    public static final OnlineHistory INSTANCE = new OnlineHistory();

    private OnlineHistory() {
        super(null);
    }
}
