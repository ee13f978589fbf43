package app.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/**
 * Shows dialogs over whichever activity is in front: the app binds the resumed activity and
 * unbinds it when it pauses (ActivityDialogHolder).
 */
interface DialogManager {
    fun bindActivity(activity: AppCompatActivity)

    fun unbindActivity(activity: AppCompatActivity)

    fun showDialog(dialog: DialogFragment, tag: String)
}
