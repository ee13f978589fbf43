package app.ui.host;

import cl.a_2;

/**
 * When run, calls onDetachSearch on the fragment.
 */
public final class HostRunnable implements a_2 {
    public final PlaylistContentFragment host;

    public HostRunnable(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PlaylistContentFragment.onDetachSearch(this.host);
    }
}
