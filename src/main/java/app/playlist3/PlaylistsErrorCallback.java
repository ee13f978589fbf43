/*
 * Error consumer, reachable only through its static instance, that casts each value to Throwable
 * and passes it to PlaylistDialogPresenterImpl.logLoadError.
 */
package app.playlist3;

public final class PlaylistsErrorCallback implements io.reactivex.functions.Consumer {
    public static final PlaylistsErrorCallback instance = new PlaylistsErrorCallback();

    private PlaylistsErrorCallback() {
    }

    @Override
    public final void accept(Object result) {
        PlaylistDialogPresenterImpl.logLoadError((Throwable) result);
    }
}
