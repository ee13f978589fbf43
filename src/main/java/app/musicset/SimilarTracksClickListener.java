/*
 * Forwards a view click to TrackGoneDialog.handleClick with the dialog stored at construction,
 * reaching that dialog's private click handling.
 */
package app.musicset;

import android.view.View;

public final class SimilarTracksClickListener implements View.OnClickListener {
    public final TrackGoneDialog dialog;

    public SimilarTracksClickListener(TrackGoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        TrackGoneDialog.handleClick(this.dialog, view);
    }
}
