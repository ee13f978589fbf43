/*
 * Delegates touch events to PlaylistContentFragment.handleTouch and returns its result, which
 * View.OnTouchListener treats as whether the event was consumed.
 */
package app.ui.host;

import android.view.MotionEvent;
import android.view.View;

public final class HostTouchListener implements View.OnTouchListener {
    public final PlaylistContentFragment host;

    public HostTouchListener(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return PlaylistContentFragment.handleTouch(this.host, view, event);
    }
}
