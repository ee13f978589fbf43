package app.ui.host;

import wk.o_2;
import wk.p_2;

/**
 * Passes the emitter to onAttachSearch on the fragment.
 */
public final class HostCallbackListener implements p_2 {
    public final PlaylistContentFragment host;

    public HostCallbackListener(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void a(o_2 emitter) {
        PlaylistContentFragment.onAttachSearch(this.host, emitter);
    }
}
