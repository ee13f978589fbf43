package app.musicset;

import androidx.fragment.app.DialogFragment;

import app.resources.CloseableScreen;

/**
 * Implements CloseableScreen by routing close() to the fragment's x3() call.
 */
public class CloseableDialogFragment extends DialogFragment implements CloseableScreen {

    @Override
    public void close() {
        x3();
    }
}
