/*
 * Click listener that holds a fragment, a session-limit adapter and an alert dialog, all fixed at
 * construction. On each click it passes all three, plus the clicked view, to the fragment's static
 * onSessionsConfirmClickStatic, so every click on one instance reuses the same adapter and dialog.
 */
package app.auth.phone;

import android.view.View;

import app.authorization.SessionLimitAdapter;

public final class ViewClickDialogRelay implements View.OnClickListener {
    public final PhoneAuthPasswordInputFragment fragment;
    public final SessionLimitAdapter adapter;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ViewClickDialogRelay(PhoneAuthPasswordInputFragment fragment, SessionLimitAdapter adapter, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PhoneAuthPasswordInputFragment.onSessionsConfirmClickStatic(fragment, adapter, dialog, view);
    }
}
