/*
 * Forwards each click on a post's download control, with the clicked view, to
 * PostViewHolder.onDownloadClick for the bound holder and track.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class TrackDownloadClickListener implements View.OnClickListener {
    public final PostViewHolder owner;
    public final Track track;

    public TrackDownloadClickListener(PostViewHolder owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        PostViewHolder.onDownloadClick(this.owner, this.track, view);
    }
}
