/*
 * Shows a yes/no dialog with one checkbox and reports the checkbox state to its target fragment.
 * The checkbox state lives in deletePlaylist and is updated by onClick. The positive button goes
 * through PlaylistDeleteClickListener and onPositiveClick to sendResult, while the negative button
 * sends nothing.
 */
package app.musicset;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import solnoto.net.huawei.R;

public class DeletePlaylistDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {

    private String playlistName;
    private boolean deletePlaylist = false;

    /**
     * Nothing is sent without a target fragment. Otherwise the target gets its request code,
     * result code -1 (Activity.RESULT_OK) and the checkbox state under delete_playlist.
     */
    private void sendResult(DialogInterface dialogInterface, int which) {
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("delete_playlist", deletePlaylist);
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, intent);
    }

    /**
     * The name goes in the arguments so onCreate can read it back after the fragment is recreated.
     */
    public static DialogFragment newInstance(String playlistName) {
        DeletePlaylistDialog deletePlaylistDialog = new DeletePlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putString("music_set_name", playlistName);
        deletePlaylistDialog.setArguments(bundle);
        return deletePlaylistDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_musicset_title_cancel)
                .setMultiChoiceItems(R.array.cancel_download_musicset, new boolean[]{this.deletePlaylist}, this)
                .setPositiveButton(R.string.dialog_musicset_yes, new PlaylistDeleteClickListener(this))
                .setNegativeButton(R.string.dialog_musicset_no, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.deletePlaylist = isChecked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.playlistName = getArguments().getString("music_set_name");
    }

    public static void onPositiveClick(DeletePlaylistDialog deletePlaylistDialog, DialogInterface dialogInterface, int which) {
        deletePlaylistDialog.sendResult(dialogInterface, which);
    }
}
