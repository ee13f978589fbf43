/*
 * Binds one Track to a click: pressing the view calls MusicSetViewHolder.handleTrackClick with the
 * holder, that fixed track and the clicked view.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class MusicSetTrackClickListener implements View.OnClickListener {
    public final MusicSetViewHolder owner;
    public final Track track;

    public MusicSetTrackClickListener(MusicSetViewHolder owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        MusicSetViewHolder.handleTrackClick(this.owner, this.track, view);
    }
}
