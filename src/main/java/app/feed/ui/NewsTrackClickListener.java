/*
 * Captures a boolean flag, a NewsViewHolder and a Track; on click it calls
 * NewsViewHolder.dispatchTrackClick with them, flag first, followed by the view.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class NewsTrackClickListener implements View.OnClickListener {
    public final boolean flag;
    public final NewsViewHolder owner;
    public final Track track;

    public NewsTrackClickListener(boolean flag, NewsViewHolder owner, Track track) {
        this.flag = flag;
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        NewsViewHolder.dispatchTrackClick(this.flag, this.owner, this.track, view);
    }
}
