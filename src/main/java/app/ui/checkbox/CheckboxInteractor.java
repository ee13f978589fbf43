package app.ui.checkbox;

import app.cellular.CellularWarningPreferences;
import app.time.SystemTimeSource;

/**
 * The settings side of a warning dialog: showing the dialog records the time it was shown (the
 * dialog's provider waits before showing it again), and the check box turns the warning on or off.
 */
public class CheckboxInteractor {
    private final CellularWarningPreferences store;

    public CheckboxInteractor(CellularWarningPreferences store) {
        this.store = store;
    }

    /** The dialog is being shown now (on the clock the providers' time comes from, SystemTimeSource). */
    public void start() {
        store.setLastShowTimestamp(new SystemTimeSource().elapsedRealtime());
    }

    public void setOption(boolean enabled) {
        store.setWarningEnabled(enabled);
    }
}
