/*
 * Stateless singleton PlaybackAction. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineUnknown extends PlaybackAction {
    public static final OnlineUnknown INSTANCE = new OnlineUnknown();

    private OnlineUnknown() {
        super(null);
    }
}
