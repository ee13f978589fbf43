/*
 * Holds a NewsViewHolder, a FeedTrackElementBinding and a Track fixed at construction, and on each
 * click hands them on to the static menu handler.
 */
package app.feed.ui;

import android.view.View;

import app.binding.FeedTrackElementBinding;

import com.app.Track;

public final class NewsTrackMenuClickListener implements View.OnClickListener {
    public final FeedTrackElementBinding action;
    public final NewsViewHolder owner;
    public final Track track;

    public NewsTrackMenuClickListener(NewsViewHolder owner, FeedTrackElementBinding action, Track track) {
        this.owner = owner;
        this.action = action;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go in constructor order (owner, binding, track, then view), which differs from
        // the field declaration order.
        NewsViewHolder.dispatchTrackMenu(this.owner, this.action, this.track, view);
    }
}
