package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class TrackRemoveClickListener implements View.OnClickListener {
    public final PostViewHolder owner;
    public final Track track;

    public TrackRemoveClickListener(PostViewHolder owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        // Despite the class name, this forwards to onDownloadClick for the bound track.
        PostViewHolder.onDownloadClick(this.owner, this.track, view);
    }
}
