/*
 * ModeListener that passes each changed mode number unchanged to MainActivity.onDrawerItemClick
 * for the activity captured at construction.
 */
package app.ui.handlers;

import com.app.ui.activity.MainActivity;
import mode.ModeController.ModeListener;

public final class MainIntListener implements ModeListener {
    public final MainActivity activity;

    public MainIntListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onModeChanged(int i) {
        MainActivity.onDrawerItemClick(this.activity, i);
    }
}
