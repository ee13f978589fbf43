/*
 * Forwards a click to MusicSetViewHolder.handleCutClick with the holder captured at construction
 * and the clicked view.
 */
package app.feed.ui;

import android.view.View;

public final class MusicSetCutClickListener implements View.OnClickListener {
    public final MusicSetViewHolder owner;

    public MusicSetCutClickListener(MusicSetViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MusicSetViewHolder.handleCutClick(this.owner, view);
    }
}
