/*
 * Keeps one bound activity and shows dialog fragments through its fragment manager; dialogs
 * requested while no activity is bound are dropped.
 */
package app.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

internal class ActivityDialogHolder : DialogManager {

    private var activity: AppCompatActivity? = null

    override fun unbindActivity(activity: AppCompatActivity) {
        // Identity check, so a late unbind from an older activity leaves a newer binding intact.
        if (this.activity === activity) {
            this.activity = null
        }
    }

    override fun bindActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    override fun showDialog(dialog: DialogFragment, tag: String) {
        activity?.let { dialog.show(it.supportFragmentManager, tag) }
    }
}
