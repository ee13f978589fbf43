/*
 * Decides whether the explicit-filter ad dialog is due. provideDialog asks the callback for the
 * last-shown time and compares the install time with the given time. When the dialog is due, it
 * builds the dialog, and the dialog records its own showing through the same callback.
 */
package app.ads.explicit;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import app.dialogs.DialogProvider;
import app.resources.InstallInfo;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class ExplicitAdDialogPolicy implements DialogProvider {

    /**
     * Forty-eight days, which is 48 × 86,400,000 = 4,147,200,000 ms.
     */
    private final static long SHOW_INTERVAL_MS = TimeUnit.DAYS.toMillis(48);

    private final ExplicitAdCallback callback;
    private final InstallInfo installInfo;

    public ExplicitAdDialogPolicy(@NonNull InstallInfo installInfo, @NonNull ExplicitAdCallback callback) {
        this.installInfo = installInfo;
        this.callback = callback;
    }

    private boolean shouldShow(long time) {
        // True only when no show is recorded (a stored value of 0) and the install is strictly
        // older than the interval. For install time T, passing time T + SHOW_INTERVAL_MS still
        // gives false, and one millisecond later gives true.
        return callback.getLastShownTime() == 0 && installInfo.getInstallTime() + SHOW_INTERVAL_MS < time;
    }

    @Nullable
    @Override
    public Dialog provideDialog(@NonNull Activity activity, long time) {
        if (shouldShow(time)) {
            return ExplicitFilterAdDialog.create(activity, callback, time);
        }
        return null;
    }
}
