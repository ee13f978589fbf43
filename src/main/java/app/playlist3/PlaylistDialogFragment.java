/*
 * Dialog fragment that lists playlists so a track can be added to one, serving as the view for a
 * PlaylistDialogPresenter. onCreateDialog inflates the layout, runs injection, wires the create
 * and cancel buttons, attaches itself to the presenter, then hands over the track from its
 * arguments. The presenter must be set through setPresenter before attachView runs, or that call
 * throws NullPointerException. The presenter drives the dialog back through PlaylistDialogView,
 * and row clicks return through onPlaylistSelected.
 */
package app.playlist3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Track;

import app.di3.AppContext;
import app.di4.AppComponent;
import app.di.modules.AndroidContextModule;
import app.playback2.MediaCategory;
import app.resources.ToolUtils;

import solnoto.net.huawei.R;

import java.util.List;

public class PlaylistDialogFragment extends DialogFragment implements PlaylistDialogView, PlaylistAdapter.PlaylistItemClickListener {
    private PlaylistAdapter adapter;
    private PlaylistDialogPresenter presenter;
    private RecyclerView playlistView;

    /**
     * Static entry points for CancelClickListener and CreatePlaylistClickListener, since the
     * instance methods they reach are private.
     */
    public static void onCancelClick(PlaylistDialogFragment fragment, View view) {
        fragment.cancel(view);
    }

    public static void onCreateClick(PlaylistDialogFragment fragment, View view) {
        fragment.createPlaylist(view);
    }

    /**
     * Builds a new component on each call; requireContext throws IllegalStateException if the
     * fragment is not attached.
     */
    private void injectDependencies() {
        AppComponent.builder()
                .androidContextModule(new AndroidContextModule(requireContext()))
                .appContext(new AppContext(requireContext()))
                .build()
                .inject(this);
    }

    private void createPlaylist(View view) {
        this.presenter.createPlaylist();
    }

    private void cancel(View view) {
        this.presenter.cancel();
    }

    /**
     * The track goes into the arguments Bundle under "track" so it is kept across fragment
     * recreation. onCreateDialog reads it back with the same key.
     */
    public static DialogFragment newInstance(Track track) {
        PlaylistDialogFragment dialogFragment = new PlaylistDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("track", track);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_to_playlist, null);
        // Must run before the presenter calls below, since attachView and setTrack dereference the
        // presenter field.
        injectDependencies();
        this.playlistView = (RecyclerView) dialogView.findViewById(R.id.list_of_playlists);
        this.playlistView.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogView.findViewById(R.id.button_create_playlist).setOnClickListener(new CreatePlaylistClickListener(this));
        dialogView.findViewById(R.id.button_cancel).setOnClickListener(new CancelClickListener(this));
        // The view is attached before setTrack, so the presenter can already call back into this
        // fragment when it receives the track.
        this.presenter.attachView(this);
        Bundle args = getArguments();
        Track track = null;
        // With no arguments Bundle, setTrack receives null.
        if (args != null) {
            track = (Track) args.getParcelable("track");
        }
        this.presenter.setTrack(track);
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
    }

    public void setPresenter(PlaylistDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // app.playlist3.PlaylistDialogView
    public void close() {
        // Allowing state loss lets the presenter close the dialog even after the host has saved
        // its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onCreateDialog, so the presenter drops this view when the
        // dialog's view is torn down.
        this.presenter.detach();
    }

    @Override // app.playlist3.PlaylistAdapter.PlaylistItemClickListener
    public void onPlaylistSelected(MediaCategory category) {
        this.presenter.addTrackToPlaylist(category);
    }

    @Override // app.playlist3.PlaylistDialogView
    public void showPlaylists(List<MediaCategory> playlists) {
        // The adapter is created on the first call and then reused. Its listener is set right
        // after it is attached, and later calls only swap the list held by the adapter.
        if (this.adapter == null) {
            this.adapter = new PlaylistAdapter();
            this.playlistView.setAdapter(this.adapter);
            this.adapter.setClickListener(this);
        }
        this.adapter.setPlaylists(playlists);
    }

    @Override // app.playlist3.PlaylistDialogView
    public void showTrackAdded(String trackTitle, String playlistName) {
        // The message is the track title, the localized phrase and the truncated playlist name,
        // joined by single spaces.
        String truncated = ToolUtils.truncate250(playlistName);
        Toast.makeText(getContext(), trackTitle + " " + getString(R.string.track_added_in_playlist) + " " + truncated, Toast.LENGTH_SHORT).show();
    }

    @Override // app.playlist3.PlaylistDialogView
    public void showTrackAlreadyInPlaylist(String trackTitle, String playlistName) {
        String truncatedName = ToolUtils.truncate250(playlistName);
        // Here the title and truncated name are format arguments of the playlist_add_track_exist
        // string, not joined by hand.
        Toast.makeText(getContext(), getString(R.string.playlist_add_track_exist, trackTitle, truncatedName), Toast.LENGTH_SHORT).show();
    }
}
