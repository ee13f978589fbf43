package app.dorvelio;

import wk.j_2;
import wk.l_2;

/**
 * Defers subscribePlaylist until a(...) supplies an event sink. The flag is captured at
 * construction.
 */
public final class FlagCompletionHandler implements l_2 {
    public final NetworkPlaylistRepository owner;
    public final boolean flag;

    public FlagCompletionHandler(NetworkPlaylistRepository owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void a(j_2 eventSink) {
        NetworkPlaylistRepository.subscribePlaylist(this.owner, this.flag, eventSink);
    }
}
