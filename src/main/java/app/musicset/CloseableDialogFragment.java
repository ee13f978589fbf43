package app.musicset;

import androidx.fragment.app.DialogFragment;

import app.resources.CloseableScreen;

/**
 * Implements CloseableScreen by routing close() to the fragment's dismissAllowingStateLoss() call.
 */
public class CloseableDialogFragment extends DialogFragment implements CloseableScreen {

    @Override
    public void close() {
        dismissAllowingStateLoss();
    }
}
