/*
 * Connection permission listener that, whenever a permission is needed, calls
 * MainActivity.requestConnectionPermissionFrom with the activity captured at construction.
 */
package app.ui.handlers;

import com.app.ui.activity.MainActivity;
import connection.ConnectionPermissionRequester.Listener;

public final class MainSimpleListener implements Listener {
    public final MainActivity activity;

    public MainSimpleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPermissionNeeded() {
        MainActivity.requestConnectionPermissionFrom(this.activity);
    }
}
