package app.dialogs

import android.app.Activity
import android.app.Dialog

/**
 * Picks the dialog to show from the providers, in their order: the first provider whose dialog is
 * due wins, so at most one dialog is shown per check.
 */
class DialogBuilder(private val providers: List<DialogProvider>) {

    fun build(activity: Activity, time: Long): Dialog? {
        for (provider in providers) {
            val dialog = provider.provideDialog(activity, time)
            if (dialog != null) {
                return dialog
            }
        }
        return null
    }
}
