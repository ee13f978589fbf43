/*
 * Adapts a Maybe subscription to NetworkPlaylistRepository.subscribePlaylist, fixing the
 * repository and boolean flag at construction so every subscriber gets the same arguments.
 */
package app.dorvelio;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class FlagCompletionHandler implements MaybeOnSubscribe {
    public final NetworkPlaylistRepository owner;
    public final boolean flag;

    public FlagCompletionHandler(NetworkPlaylistRepository owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void subscribe(MaybeEmitter eventSink) {
        NetworkPlaylistRepository.subscribePlaylist(this.owner, this.flag, eventSink);
    }
}
