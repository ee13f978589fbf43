/*
 * Callback that receives a RejectDialogFragment.
 */
package app.injection;

import app.constraint.dialog.RejectDialogFragment;

public interface ResultListener {
    void onResult(RejectDialogFragment fragment);
}
