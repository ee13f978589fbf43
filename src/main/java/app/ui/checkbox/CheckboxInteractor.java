package app.ui.checkbox;

import android.os.SystemClock;

import app.cellular.CellularWarningPreferences;

/**
 * The settings side of a warning dialog: showing the dialog records the time it was shown (the
 * dialog's provider waits before showing it again), and the check box turns the warning on or off.
 */
public class CheckboxInteractor {
    private final CellularWarningPreferences store;

    public CheckboxInteractor(CellularWarningPreferences store) {
        this.store = store;
    }

    /** The dialog is being shown now (elapsed realtime, as the providers compare it). */
    public void start() {
        store.setLastShowTimestamp(SystemClock.elapsedRealtime());
    }

    public void setOption(boolean enabled) {
        store.setWarningEnabled(enabled);
    }
}
