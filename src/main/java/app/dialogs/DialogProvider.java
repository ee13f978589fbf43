package app.dialogs;

import android.app.Activity;
import android.app.Dialog;

import javax.annotation.Nullable;

/**
 * One of the dialogs the main screen may show once the remote config is ready. Returns null when
 * its dialog is not due at the given time (elapsed realtime of the check).
 */
public interface DialogProvider {
    @Nullable
    Dialog provideDialog(Activity activity, long time);
}
