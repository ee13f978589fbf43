/*
 * Dialog cancel listener that hands the held fragment and the canceled dialog to the fragment's
 * static sessions-dismiss handler, which receives both as arguments.
 */
package app.auth.phone;

import android.content.DialogInterface;

// Dialog cancel relay.
public final class CancelRelay implements DialogInterface.OnCancelListener {
    public final PhoneAuthPasswordInputFragment fragment;

    public CancelRelay(PhoneAuthPasswordInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PhoneAuthPasswordInputFragment.onSessionsDismissStatic(fragment, dialog);
    }
}
