/*
 * Shows an error dialog asking the user to install a newer app version. Its action button passes
 * an optional update link to UpdateLauncher. The factory puts the title, description, image and
 * link into the fragment arguments, and the click handler reads the link back from them.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.update.UpdateLauncher
import solnoto.net.huawei.R

class AppUpdateDialog : ErrorDialogFragment() {

    private fun handleActionButtonClick(view: View) {
        UpdateLauncher.launch(view.context, arguments?.getString("appUpdateLink"))
    }

    override fun onBindContent(view: View) {
        view.findViewById<View>(R.id.action_button_container).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.action_button).run {
            setText(R.string.person_registration_req_new_app_version_button_text)
            setOnClickListener { handleActionButtonClick(it) }
        }
    }

    companion object {

        fun create(appUpdateLink: String?): AppUpdateDialog {
            val arguments = Bundle()
            arguments.putInt("titleId", R.string.person_registration_req_new_app_version_title)
            arguments.putInt("descriptionId", R.string.person_registration_req_new_app_version_message)
            arguments.putInt("image", R.drawable.ic_exclamation_point)
            // The link is stored only when it is non-null, so the click handler's getString
            // returns null when no link was given.
            if (appUpdateLink != null) {
                arguments.putString("appUpdateLink", appUpdateLink)
            }
            return AppUpdateDialog().apply { setArguments(arguments) }
        }
    }
}
