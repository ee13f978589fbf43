/*
 * Holds a PostViewHolder, a FeedTrackElementBinding and a Track, and on click passes them plus the
 * view to PostViewHolder.onTrackMenuClick.
 */
package app.feed.ui;

import android.view.View;

import app.binding.FeedTrackElementBinding;

import com.app.Track;

public final class TrackActionClickListener implements View.OnClickListener {
    public final FeedTrackElementBinding action;
    public final PostViewHolder owner;
    public final Track track;

    public TrackActionClickListener(PostViewHolder owner, FeedTrackElementBinding action, Track track) {
        this.owner = owner;
        this.action = action;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go in constructor order (owner, binding, track, then view), not in field
        // declaration order.
        PostViewHolder.onTrackMenuClick(this.owner, this.action, this.track, view);
    }
}
