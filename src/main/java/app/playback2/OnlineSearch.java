/*
 * Stateless singleton PlaybackSource. Use INSTANCE, since the constructor is private.
 */
package app.playback2;

public final class OnlineSearch extends PlaybackSource {
    public static final OnlineSearch INSTANCE = new OnlineSearch();

    private OnlineSearch() {
        super(null);
    }
}
