/*
 * Binds one Track to a click: pressing the view calls NewsViewHolder.dispatchDownload with the
 * holder, that track and the view.
 */
package app.feed.ui;

import android.view.View;

import com.app.Track;

public final class NewsDownloadClickListener implements View.OnClickListener {
    public final NewsViewHolder owner;
    public final Track track;

    public NewsDownloadClickListener(NewsViewHolder owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        NewsViewHolder.dispatchDownload(this.owner, this.track, view);
    }
}
