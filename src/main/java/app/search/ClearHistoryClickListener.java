/*
 * Click listener that forwards each click, with the clicked view and its stored fragment, to the
 * static SearchFragment.clearHistoryHandler.
 */
package app.search;

import android.view.View;

public final class ClearHistoryClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public ClearHistoryClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchFragment.clearHistoryHandler(this.fragment, view);
    }
}
