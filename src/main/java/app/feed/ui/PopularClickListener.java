/*
 * Forwards a view click to FeedFragment.handlePopularClick with the fragment captured at
 * construction and the clicked view.
 */
package app.feed.ui;

import android.view.View;

public final class PopularClickListener implements View.OnClickListener {
    public final FeedFragment owner;

    public PopularClickListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedFragment.handlePopularClick(this.owner, view);
    }
}
