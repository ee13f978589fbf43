/*
 * Forwards a click to FeedErrorsView.onUpdateClick with the UpdateSettings captured at
 * construction and the clicked view, so the static handler receives both.
 */
package app.feed.ui;

import android.view.View;

import com.app.feed.ui.FeedErrorsView;

import app.update.UpdateSettings;

public final class FeedErrorsRetryClickListener implements View.OnClickListener {
    public final UpdateSettings owner;

    public FeedErrorsRetryClickListener(UpdateSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FeedErrorsView.onUpdateClick(this.owner, view);
    }
}
