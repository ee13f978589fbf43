/*
 * Same shape as the track click listener, but a click goes to NewsViewHolder.dispatchTrackTap with
 * the captured flag, holder, track and view.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class NewsTrackTapClickListener implements View.OnClickListener {
    public final boolean flag;
    public final NewsViewHolder owner;
    public final Track track;

    public NewsTrackTapClickListener(boolean flag, NewsViewHolder owner, Track track) {
        this.flag = flag;
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        NewsViewHolder.dispatchTrackTap(this.flag, this.owner, this.track, view);
    }
}
