/*
 * Click handler that binds an adapter and a view holder, so that each click is forwarded with both
 * of them to the adapter's static onRemoveClick method.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final TrackListAdapter owner;
    public final RecyclerView.ViewHolder viewHolder;

    public ItemClickListener(TrackListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.owner = adapter;
        this.viewHolder = holder;
    }

    @Override
    public final void onClick(View view) {
        TrackListAdapter.onRemoveClick(this.owner, this.viewHolder, view);
    }
}
