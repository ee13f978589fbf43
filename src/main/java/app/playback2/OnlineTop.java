/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineTop extends PlaybackSource {
    public static final OnlineTop INSTANCE = new OnlineTop();

    private OnlineTop() {
        super(null);
    }
}
