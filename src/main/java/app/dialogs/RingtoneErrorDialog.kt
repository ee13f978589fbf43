/*
 * Shows an error dialog saying a ringtone is not allowed, with a description chosen by the caller
 * and a single OK button that only dismisses it.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import solnoto.net.huawei.R

class RingtoneErrorDialog : ErrorDialogFragment() {

    @Suppress("UNUSED_PARAMETER")
    private fun handleOkButtonClick(view: View) {
        dismiss()
    }

    override fun onBindContent(view: View) {
        view.findViewById<View>(R.id.action_button_container).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.action_button).apply {
            setText(R.string.ok)
            setOnClickListener { handleOkButtonClick(it) }
        }
    }

    companion object {

        fun create(description: Int): RingtoneErrorDialog {
            val arguments = Bundle()
            arguments.putInt("titleId", R.string.ringtone_not_allowed_error_dialog_title)
            // The caller's description resource id goes under descriptionId, next to the fixed
            // title and image ids.
            arguments.putInt("descriptionId", description)
            arguments.putInt("image", R.drawable.ic_ringtone_error)
            return RingtoneErrorDialog().apply { setArguments(arguments) }
        }
    }
}
