/*
 * Forwards a view click to FeedFragment.handleButtonUpClick with the fragment captured at
 * construction and the clicked view.
 */
package app.feed.ui;

import android.view.View;

public final class ButtonUpClickListener implements View.OnClickListener {
    public final FeedFragment owner;

    public ButtonUpClickListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedFragment.handleButtonUpClick(this.owner, view);
    }
}
