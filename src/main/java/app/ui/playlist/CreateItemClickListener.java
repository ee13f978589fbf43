/*
 * Click handler for the playlist list's "create" row; it forwards each click to the view holder it
 * was built with.
 */
package app.ui.playlist;

import android.view.View;

public final class CreateItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter.CreateItemViewHolder holder;

    public CreateItemClickListener(PlaylistAdapter.CreateItemViewHolder createItemViewHolder) {
        this.holder = createItemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.CreateItemViewHolder createItemViewHolder = this.holder;
        // Routes through the holder's static helper, which calls the OnCreateClickListener given
        // to the adapter.
        PlaylistAdapter.CreateItemViewHolder.handleClick(createItemViewHolder, view);
    }
}
