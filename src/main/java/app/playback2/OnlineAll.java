/*
 * Stateless singleton PlaybackAction. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineAll extends PlaybackAction {
    public static final OnlineAll INSTANCE = new OnlineAll();

    private OnlineAll() {
        super(null);
    }
}
