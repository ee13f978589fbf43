/*
 * An RxJava Action that calls PlaylistContentFragment.onDetachSearch on the stored fragment each
 * time it runs.
 */
package app.ui.host;

import io.reactivex.functions.Action;

public final class HostRunnable implements Action {
    public final PlaylistContentFragment host;

    public HostRunnable(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PlaylistContentFragment.onDetachSearch(this.host);
    }
}
