/*
 * Holds a holder, a FeedTrackElementBinding and a Track, and on click passes all three plus the
 * view to MusicSetViewHolder.handleTrackMenuClick.
 */
package app.feed.ui;

import android.view.View;

import app.binding.FeedTrackElementBinding;

import com.app.Track;

public final class MusicSetTrackMenuClickListener implements View.OnClickListener {
    public final FeedTrackElementBinding action;
    public final MusicSetViewHolder owner;
    public final Track track;

    public MusicSetTrackMenuClickListener(MusicSetViewHolder owner, FeedTrackElementBinding action, Track track) {
        this.owner = owner;
        this.action = action;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go in constructor order (owner, binding, track, then view), not in the order
        // the fields are declared.
        MusicSetViewHolder.handleTrackMenuClick(this.owner, this.action, this.track, view);
    }
}
