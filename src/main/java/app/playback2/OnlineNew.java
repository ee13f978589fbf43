/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineNew extends PlaybackSource {
    public static final OnlineNew INSTANCE = new OnlineNew();

    private OnlineNew() {
        super(null);
    }
}
