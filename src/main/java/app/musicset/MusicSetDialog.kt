/*
 * A confirmation dialog for downloading a music set, showing its name, track count and size.
 * newInstance puts these into the arguments, and onCreate reads them back into the fields that
 * onCreateDialog uses. The positive button reports RESULT_OK with an empty Intent to the target
 * fragment at most once, and the negative button only dismisses. show swallows
 * IllegalArgumentException so that a failed show just logs the error.
 */
package app.musicset

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.Logger
import solnoto.net.huawei.R

class MusicSetDialog : DialogFragment() {

    /**
     * This guard keeps repeated positive clicks on one instance from sending the result twice.
     */
    private var resultDelivered = false
    private lateinit var mName: String
    private lateinit var mTracks: String
    private lateinit var mSize: String

    /**
     * The dialog and button arguments are unused, and nothing is sent when no target fragment is
     * set.
     */
    private fun deliverResult(di: DialogInterface, i: Int) {
        if (targetFragment != null && !resultDelivered) {
            resultDelivered = true
            val intent = Intent()
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Example: name "Rock", tracks "12" and size "40 MB" produce the message "Rock\n12 - 40
        // MB".
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_musicset_title)
            .setMessage("$mName\n$mTracks - $mSize")
            .setPositiveButton(R.string.download, ::deliverResult)
            .setNegativeButton(R.string.alert_dialog_negative_button_cancel, null)
            .create()
    }

    /**
     * When super.show throws IllegalArgumentException, it is logged under the "MusicSetDialog" tag
     * and the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalArgumentException) {
            Logger.logTaggedException("MusicSetDialog", e)
        }

    }

    /**
     * Missing keys become empty strings. Without arguments, the lateinit fields stay unset and
     * dismissAllowingStateLoss() runs instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            mName = getString(ARG_SET_NAME) ?: ""
            mTracks = getString(ARG_SET_TRACKS) ?: ""
            mSize = getString(ARG_SET_SIZE) ?: ""
        } ?: dismissAllowingStateLoss()
    }

    /**
     * newInstance writes these keys and onCreate reads them, so the two must stay in step.
     */
    companion object Factory {
        private const val ARG_SET_NAME = "music_set_name"
        private const val ARG_SET_TRACKS = "music_set_tracks_count"
        private const val ARG_SET_SIZE = "music_set_size"

        /**
         * All three values go in as strings; the dialog only joins them for display.
         */
        fun newInstance(name: String, tracks: String, size: String): DialogFragment {
            val instance = MusicSetDialog()

            val arguments = Bundle()
            arguments.putString(ARG_SET_NAME, name)
            arguments.putString(ARG_SET_TRACKS, tracks)
            arguments.putString(ARG_SET_SIZE, size)
            instance.arguments = arguments
            return instance
        }
    }
}
