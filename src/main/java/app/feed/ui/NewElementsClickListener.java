/*
 * Forwards a view click to FeedFragment.handleNewElementsClick with the fragment captured at
 * construction and the clicked view.
 */
package app.feed.ui;

import android.view.View;

public final class NewElementsClickListener implements View.OnClickListener {
    public final FeedFragment owner;

    public NewElementsClickListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedFragment.handleNewElementsClick(this.owner, view);
    }
}
