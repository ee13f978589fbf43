/*
 * Adapts a View click listener to the static UserArgumentConfirmationView.handleClick, passing the
 * confirmation view it was built with plus the clicked view.
 */
package app.listeners;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final UserArgumentConfirmationView confirmationView;

    public ClickForwarder(UserArgumentConfirmationView userArgumentConfirmationView) {
        this.confirmationView = userArgumentConfirmationView;
    }

    @Override
    public final void onClick(View view) {
        UserArgumentConfirmationView.handleClick(this.confirmationView, view);
    }
}
