/*
 * Binds one Track to a click: pressing the view calls PostViewHolder.onTrackClick with the holder,
 * that track and the view.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class TrackPlayClickListener implements View.OnClickListener {
    public final PostViewHolder owner;
    public final Track track;

    public TrackPlayClickListener(PostViewHolder owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        PostViewHolder.onTrackClick(this.owner, this.track, view);
    }
}
