/*
 * Adapter item-click listener that passes the list, fragment and adapter captured at construction,
 * plus the clicked view and position, to SearchFragment.historyItemHandler.
 */
package app.search;

import android.view.View;

import app.tracklist.adapter.SimpleTextAdapter;

import java.util.List;

public final class ItemClickListener implements SimpleTextAdapter.OnItemClickListener {

    public final SimpleTextAdapter adapter;

    public final SearchFragment fragment;

    public final List items;

    /**
     * Argument order differs from field order: the list comes first and the adapter last.
     */
    public ItemClickListener(List history, SearchFragment fragment,
            SimpleTextAdapter adapter) {
        // The list is kept by reference, so changes made to it later are seen when a click is
        // handled.
        this.items = history;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(View view, int index) {
        SearchFragment.historyItemHandler(this.items, this.fragment, this.adapter, view, index);
    }
}
