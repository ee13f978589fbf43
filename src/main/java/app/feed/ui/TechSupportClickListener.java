/*
 * Forwards a view click to FeedFragment.handleTechSupportClick with the fragment captured at
 * construction and the clicked view.
 */
package app.feed.ui;

import android.view.View;

public final class TechSupportClickListener implements View.OnClickListener {
    public final FeedFragment owner;

    public TechSupportClickListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedFragment.handleTechSupportClick(this.owner, view);
    }
}
