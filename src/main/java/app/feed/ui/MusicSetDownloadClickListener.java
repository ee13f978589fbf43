/*
 * Binds one Track to a click: pressing the view calls MusicSetViewHolder.handleDownloadClick with
 * the holder, that track and the view, so each track needs its own listener.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class MusicSetDownloadClickListener implements View.OnClickListener {
    public final MusicSetViewHolder owner;
    public final Track track;

    public MusicSetDownloadClickListener(MusicSetViewHolder owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        MusicSetViewHolder.handleDownloadClick(this.owner, this.track, view);
    }
}
