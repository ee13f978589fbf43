/*
 * Turns track actions into dialogs. Reject calls open a RejectDialogFragment, track info opens the
 * fragment from ErrorDialogFactory, and the foreground-mode call opens a ForegroundDialogFragment.
 * Each constructor sets one way of showing dialogs, a DialogManager or a FragmentManager, and
 * showDialog routes every dialog through the one that is set.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.constraint.dialog.RejectDialogFragment;
import app.dialog.DialogManager;
import app.dialogs.ErrorDialogFactory;
import app.dialogs.ErrorDialogFragment;
import app.ui.ForegroundDialogFragment;

import com.app.Track;

public class TrackDialogPresenter implements TrackDialogActions<Track> {

    private final FragmentManager fragmentManager;
    private final DialogManager dialogShower;


    public TrackDialogPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.dialogShower = null;
    }

    public TrackDialogPresenter(DialogManager dialogShower) {
        this.dialogShower = dialogShower;
        this.fragmentManager = null;
    }

    /**
     * A null track shows nothing; the fragment is built and then dropped.
     */
    private void showRejectDialog(Track track) {
        RejectDialogFragment rejectDialogFragment = new RejectDialogFragment();
        if (track != null) {
            rejectDialogFragment.putTrackArguments(track);
            showDialog(rejectDialogFragment, "RejectDialogFragment");
        }
    }


    private void showDialog(DialogFragment dialogFragment, String dialogTag) {
        if (dialogShower != null) {
            dialogShower.showDialog(dialogFragment, dialogTag);
        } else if (fragmentManager != null) {
            // After the host has saved its state, DialogFragment.show would commit a transaction
            // that throws IllegalStateException, so the dialog is skipped silently instead.
            if (!fragmentManager.isStateSaved()) {
                dialogFragment.show(fragmentManager, dialogTag);
            }
        } else {
            // Reached only when a constructor received null, since each constructor sets one of
            // the two fields.
            throw new IllegalStateException("Должен быть инициализирован хотя бы один класс, отображающий диалоговые окна");
        }
    }


    /**
     * Reads track.artist.getId(), so both the track and its artist must be non-null.
     */
    @Override
    public void onTrackInfo(Track track) {
        ErrorDialogFragment errorDialogFragment = ErrorDialogFactory.createRequest(track.artist.getId());
        showDialog(errorDialogFragment, ErrorDialogFragment.TAG);
    }

    @Override
    public void showForegroundModeDialog() {
        ForegroundDialogFragment foregroundDialogFragment = new ForegroundDialogFragment();
        showDialog(foregroundDialogFragment, "ForegroundModeDialogFragment");
    }

    @Override
    public void onRejectTrack(Track item) {
        showRejectDialog(item);
    }

    /**
     * Opens the same reject dialog as onRejectTrack.
     */
    @Override
    public void onRejectTrackRequest(Track item) {
        showRejectDialog(item);
    }
}
