/*
 * Shows an ErrorDialogFragment with track_is_gone texts and image, plus an action button that
 * opens SimiliarTracksActivity for an artist id and then closes. The click reaches onActionClick
 * through SimilarTracksClickListener and handleClick.
 */
package app.musicset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.ui.similiars.SimiliarTracksActivity;

import app.dialogs.ErrorDialogFragment;

import solnoto.net.huawei.R;

public class TrackGoneDialog extends ErrorDialogFragment {

    private long artistId;

    /**
     * Used when the fragment is recreated, in which case the artist id comes only from the
     * arguments.
     */
    public TrackGoneDialog() {
    }

    public TrackGoneDialog(long artistId) {
        this.artistId = artistId;

        // The id and the title, description and image resources go into the arguments so they
        // survive recreation, which the artistId field does not.
        Bundle args = new Bundle();
        args.putLong("artistId", artistId);
        args.putInt("titleId", R.string.track_is_gone_title);
        args.putInt("descriptionId", R.string.track_is_gone_subtitle);
        args.putInt("image", R.drawable.track_is_gone_image);

        setArguments(args);
    }

    @Override
    protected void onBindContent(View view) {
        View root = view.findViewById(R.id.action_button_container);
        root.setVisibility(View.VISIBLE);

        Button button = view.findViewById(R.id.action_button);
        button.setText(R.string.track_is_gone_button_text);
        button.setOnClickListener(new SimilarTracksClickListener(this));
    }

    private void onActionClick(View view) {
        openSimilarTracks();
    }

    private void openSimilarTracks() {
        Intent intent = new Intent(getActivity(), SimiliarTracksActivity.class);
        // The field is only a fallback for when the arguments lack artistId.
        intent.putExtra("similiar_tracks_artist_id_extra", getArguments().getLong("artistId", artistId));
        this.startActivity(intent);
        // dismiss() runs only after startActivity has been called.
        dismiss();
    }

    public static void handleClick(TrackGoneDialog trackGoneDialog, View view) {
        trackGoneDialog.onActionClick(view);
    }
}
