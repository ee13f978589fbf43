/*
 * Runnable that, when run, passes the activity captured at construction to the static requestClose
 * method of ZNPlayerFragmentActivity$initPlayerReceiver$1.
 */
package app.bundle;

import com.app.ui.fragments.ZNPlayerFragmentActivity;
import com.app.ui.fragments.ZNPlayerFragmentActivity$initPlayerReceiver$1;

public final class PlayerReceiverRunnable implements Runnable {
    public final ZNPlayerFragmentActivity activity;

    public PlayerReceiverRunnable(ZNPlayerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ZNPlayerFragmentActivity$initPlayerReceiver$1.requestClose(this.activity);
    }
}
