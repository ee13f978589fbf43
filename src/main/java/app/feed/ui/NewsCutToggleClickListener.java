/*
 * Captures a NewsViewHolder and one FeedElement; a click calls NewsViewHolder.dispatchCutToggle
 * with both and the view, so the handler receives that specific element.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedElement;

public final class NewsCutToggleClickListener implements View.OnClickListener {
    public final FeedElement action;
    public final NewsViewHolder owner;

    public NewsCutToggleClickListener(NewsViewHolder owner, FeedElement action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        NewsViewHolder.dispatchCutToggle(this.owner, this.action, view);
    }
}
