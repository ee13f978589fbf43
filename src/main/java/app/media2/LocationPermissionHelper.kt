/*
 * Requests location permissions from an activity and reports the user's answer to analytics.
 * requestLocationAccess picks the permission set by API level and sends the request with
 * REQUEST_CODE. The grant results for that request can then be passed to onPermissionResult, which
 * logs a single result event.
 */
package app.media2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import util.params.ParameterHolder

class LocationPermissionHelper(private val eventLogger: AnalyticsLogger) {

    companion object {
        /**
         * Request code attached to every location permission request, so the result callback can
         * be matched to it.
         */
        const val REQUEST_CODE = 0x3e9
    }

    /**
     * Fine and coarse location are always requested together, and a non-null extra permission is
     * appended as a third entry.
     */
    private fun requestLocationPermissions(activity: Activity, additionalPermission: String? = null) {
        val permissions = listOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        ).toMutableList().apply { additionalPermission?.let { add(it) } }
        ActivityCompat.requestPermissions(
            activity,
            permissions.toTypedArray(),
            REQUEST_CODE
        )
    }

    fun hasFineLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            "android.permission.ACCESS_FINE_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Only the first grant result is checked, and that entry is fine location. Granting fine but
     * denying background therefore logs all permission granted, while an empty array, as on a
     * cancelled request, logs all permission denied.
     */
    fun onPermissionResult(grantResults: IntArray) {
        val params = ParameterHolder().apply {
            putParam(
                "result",
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    "all permission denied"
                } else {
                    "all permission granted"
                }
            )
        }
        eventLogger.logEvent("quality_monitoring_permission_result", params)
    }

    fun requestLocationAccess(activity: Activity) {
        // Only API 29 asks for background location together with the foreground permissions
        if (Build.VERSION.SDK_INT == 0x1d) {
            requestLocationPermissions(activity, "android.permission.ACCESS_BACKGROUND_LOCATION")
        } else {
            requestLocationPermissions(activity)
        }
    }
}
