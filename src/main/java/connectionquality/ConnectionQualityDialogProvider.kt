package connectionquality

import android.app.Activity
import android.app.Dialog
import app.ads4.ComprehensiveSettings
import app.dialogs.DialogProvider
import app.media2.LocationPermissionHelper
import app.prefs.Switchable

/**
 * Offers the location permission for connection-quality monitoring when the remote config has
 * turned monitoring on and the permission is not granted yet; once per run of the app.
 * (adConfig is what the app hands over for this dialog; nothing in the tree says which of its
 * values concerns it, so none is read.)
 */
class ConnectionQualityDialogProvider(
        private val listener: ConnectionQualityDialog.PermissionRequestListener,
        @Suppress("UNUSED_PARAMETER") adConfig: ComprehensiveSettings,
        private val settings: Switchable,
        private val permissionHelper: LocationPermissionHelper
) : DialogProvider {

    override fun provideDialog(activity: Activity, time: Long): Dialog? {
        if (shownThisRun || !settings.isEnabled || permissionHelper.hasFineLocationPermission(activity)) {
            return null
        }
        shownThisRun = true
        return ConnectionQualityDialog.create(activity, listener)
    }

    private companion object {
        @Volatile
        var shownThisRun = false
    }
}
