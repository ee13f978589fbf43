/*
 * Stateless singleton PlaybackAction. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineEmpty extends PlaybackAction {
    public static final OnlineEmpty INSTANCE = new OnlineEmpty();

    private OnlineEmpty() {
        super(null);
    }
}
