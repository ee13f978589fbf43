package app.update

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.audio.io.RemoteConfig
import app.dialogs.DialogProvider
import solnoto.net.huawei.R

/**
 * Asks the user to update when the remote config reports a newer required version (the same test
 * that puts the upgrade badge on the drawer icon). The button opens the update link.
 */
class UpdateDialogProvider(private val updateSettings: UpdateSettings) : DialogProvider {

    override fun provideDialog(activity: Activity, time: Long): Dialog? {
        if (!RemoteConfig.isAboveThreshold()) {
            return null
        }
        return AlertDialog.Builder(activity)
                .setTitle(R.string.person_registration_req_new_app_version_title)
                .setMessage(R.string.person_registration_req_new_app_version_message)
                .setPositiveButton(R.string.person_registration_req_new_app_version_button_text) { _, _ ->
                    UpdateLauncher.launch(activity, updateSettings)
                }
                .create()
    }
}
