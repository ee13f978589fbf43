package connectionquality

import android.content.Context
import androidx.appcompat.app.AlertDialog
import solnoto.net.huawei.R

/**
 * Explains why connection-quality monitoring needs the location permission; "Allow" hands over to
 * the listener, which asks for it.
 */
class ConnectionQualityDialog {

    fun interface PermissionRequestListener {
        fun onPermissionRequest()
    }

    companion object {
        @JvmStatic
        fun create(context: Context, listener: PermissionRequestListener): AlertDialog =
                AlertDialog.Builder(context)
                        .setTitle(R.string.connection_quality_dialog_title)
                        .setMessage(R.string.connection_quality_dialog_message)
                        .setPositiveButton(R.string.connection_quality_dialog_allow) { _, _ -> listener.onPermissionRequest() }
                        .setNegativeButton(R.string.connection_quality_dialog_later, null)
                        .create()
    }
}
