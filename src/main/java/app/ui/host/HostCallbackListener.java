/*
 * Adapts PlaylistContentFragment.onAttachSearch to RxJava's ObservableOnSubscribe: every
 * subscription passes its own emitter, along with the stored fragment, to that static method.
 */
package app.ui.host;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class HostCallbackListener implements ObservableOnSubscribe {
    public final PlaylistContentFragment host;

    public HostCallbackListener(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        PlaylistContentFragment.onAttachSearch(this.host, emitter);
    }
}
