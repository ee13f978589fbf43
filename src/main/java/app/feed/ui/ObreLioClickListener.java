package app.feed.ui;

import android.view.View;

/**
 * Routes a click to FeedFragment.handleObreLioClick for the owning fragment.
 */
public final class ObreLioClickListener implements View.OnClickListener {
    public final FeedFragment owner;

    public ObreLioClickListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedFragment.handleObreLioClick(this.owner, view);
    }
}
