/*
 * Forwards a view click to FeedFragment.handleOpenMainClick with the fragment captured at
 * construction and the clicked view.
 */
package app.feed.ui;

import android.view.View;

public final class OpenMainClickListener implements View.OnClickListener {
    public final FeedFragment owner;

    public OpenMainClickListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedFragment.handleOpenMainClick(this.owner, view);
    }
}
