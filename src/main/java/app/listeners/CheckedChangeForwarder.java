/*
 * Adapts a CompoundButton checked-change listener to the static
 * UserArgumentConfirmationView.handleCheckedChange. It passes along the confirmation view it was
 * built with, the button that changed and that button's new checked state.
 */
package app.listeners;

import android.widget.CompoundButton;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final UserArgumentConfirmationView confirmationView;

    public CheckedChangeForwarder(UserArgumentConfirmationView userArgumentConfirmationView) {
        this.confirmationView = userArgumentConfirmationView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        UserArgumentConfirmationView.handleCheckedChange(this.confirmationView, compoundButton, isChecked);
    }
}
