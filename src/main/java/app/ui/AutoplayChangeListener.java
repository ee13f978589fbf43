/*
 * Forwards each checked-state change to ForegroundDialogFragment.onDontShowAgainChanged, together
 * with the button and the fragment given at construction.
 */
package app.ui;

import android.widget.CompoundButton;

public final class AutoplayChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final ForegroundDialogFragment target;

    public AutoplayChangeListener(ForegroundDialogFragment dialogFragment) {
        this.target = dialogFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ForegroundDialogFragment.onDontShowAgainChanged(this.target, compoundButton, z);
    }
}
