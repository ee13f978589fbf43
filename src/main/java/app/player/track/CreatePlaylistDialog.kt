/*
 * Shows a dialog for naming a new playlist and hands user actions to a TrackPlayerView presenter,
 * while implementing TrackPlayerPresenter so the presenter can call back into it. onCreateDialog
 * inflates the layout, wires the views, binds itself to the presenter and passes on the optional
 * track from the arguments. The create button sends the typed name and checkbox state to the
 * presenter. The presenter then answers through callbacks that show toasts, set or clear the name
 * error, publish a fragment result or dismiss the dialog. When the view is destroyed, the
 * presenter is told to drop its reference to the dialog.
 */
package app.player.track

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import app.di.modules.AndroidContextModule
import app.di3.AppContext
import app.media.store.DaggerAppComponent
import app.resources.ToolUtils
import com.app.Track
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import solnoto.net.huawei.R

class CreatePlaylistDialog : DialogFragment(), TrackPlayerPresenter {

    private var addTrackCheckBox: AppCompatCheckBox? = null
    /**
     * Has to be supplied through setPresenter before the dialog is created, or every presenter
     * call below is skipped by the safe calls.
     */
    private var presenter: TrackPlayerView? = null
    private var nameLayout: TextInputLayout? = null
    private var nameInput: TextInputEditText? = null

    private fun initViews(dialogLayout: View) {
        nameLayout = dialogLayout.findViewById(R.id.et_playlist_name_container)
        nameInput = dialogLayout.findViewById(R.id.et_playlist_name)
        // Every edit, including the clearing done in showNameError, goes through the presenter's
        // showEmpty and comes back as onRetry, which hides the name error.
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                presenter?.showEmpty()
            }
        })
        val createButton: Button = dialogLayout.findViewById<Button>(R.id.bt_create)
        val cancelButton: Button = dialogLayout.findViewById<Button>(R.id.bt_cancel)
        addTrackCheckBox = dialogLayout.findViewById<AppCompatCheckBox>(R.id.choice_download_added_track)
        // Starts unchecked on each creation, so the flag sent by createPlaylist is false unless
        // the user ticks the box.
        addTrackCheckBox?.isChecked = false
        createButton.setOnClickListener { createPlaylist(it) }
        cancelButton.setOnClickListener { cancelPlaylist(it) }
    }

    private fun injectDependencies() {
        DaggerAppComponent.builder()
            .setNetworkModule(AndroidContextModule(getContext()))
            .setAppModule(AppContext(requireContext()))
            .build()
            .inject(this)
    }

    /**
     * The text is cleared before the error is enabled because setText("") fires the watcher, which
     * disables the error through onRetry. In the reverse order the error would be hidden right
     * away.
     */
    override fun showNameError() {
        nameInput?.setText("")
        nameLayout?.isErrorEnabled = true
        nameLayout?.setError(getString(R.string.playlist_dialog_playlist_name_error))
    }

    /**
     * Injection and view lookup must finish before bindPresenter, so callbacks such as onRetry
     * find nameLayout already set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater: LayoutInflater = LayoutInflater.from(activity)
        val dialogLayout: View = layoutInflater.inflate(R.layout.dialog_create_playlist, null)
        injectDependencies()
        initViews(dialogLayout)
        presenter?.bindPresenter(this)
        val args: Bundle? = getArguments()
        var track: Track? = null
        if (args != null) {
            // Missing arguments or a missing "track" entry leave track null, and the presenter
            // then creates a plain playlist without adding a track.
            track = args.getParcelable("track")
        }
        presenter?.showTrack(track)
        val builder = AlertDialog.Builder(requireActivity()).apply {
            setView(dialogLayout)
        }

        val dialog = builder.create()
        nameInput?.requestFocus()
        // Asks for the keyboard as soon as the dialog window shows, together with the focus
        // request on the name field.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    /**
     * Shows the success toast with the created name, cut by ToolUtils.truncate250.
     */
    override fun onQueryChanged(query: String) {
        val toast: Toast = Toast.makeText(context,
                                          getString(R.string.playlist_dialog_create_playlist_success,
                                                     ToolUtils.truncate250(query)),
                                          Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onRetry() {
        nameLayout?.isErrorEnabled = false
    }

    fun setPresenter(presenter: TrackPlayerView?) {
        this.presenter = presenter
    }

    /**
     * Hides the keyboard tied to the name field before dismissing, so it does not stay open over
     * the screen below.
     */
    override fun close() {
        ToolUtils.hideKeyboard(nameInput)
        dismiss()
    }

    override fun sendCreatedResult() {
        val bundle = Bundle()
        bundle.putBoolean("isCreated", true)
        // A listener registered on the parent fragment manager under "CreatePlaylist" receives
        // isCreated = true.
        parentFragmentManager.setFragmentResult("CreatePlaylist", bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the presenter's link to this dialog, so add-track results that arrive later do
        // not call into a destroyed view.
        presenter?.showLoading()
    }

    override fun showCreateFailure() {
        val toast: Toast = Toast.makeText(context,
                                          getString(R.string.playlist_dialog_create_playlist_failure),
                                          Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Nothing is shown when playlistName is null. Otherwise the toast reads title, the
     * added-to-playlist text and the truncated name, joined by single spaces.
     */
    override fun onShareRequested(title: String?, playlistName: String?) {
        if (playlistName != null) {
            val playlist: String = getString(R.string.track_added_in_playlist)
            val truncated: String = ToolUtils.truncate250(playlistName)
            val text: String = title + " " + playlist + " " + truncated

            val toast: Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Shows a fixed failure message and ignores both arguments.
     */
    override fun onReportRequested(title: String?, playlistName: String?) {
        val toast: Toast = Toast.makeText(context,
                                          getString(R.string.playlist_dialog_add_track_failure),
                                          Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun createPlaylist(view: View) {
        // If the checkbox was never found, nothing is sent to the presenter.
        val checked: Boolean = addTrackCheckBox?.isChecked ?: return
        presenter?.showMessage(nameInput?.getText().toString(), checked)
    }

    private fun cancelPlaylist(view: View) {
        // Cancel goes through the presenter, which only calls close back on this dialog.
        presenter?.hideLoading()
    }

    companion object {
        val tag: String = "CREATE_PLAYLIST"

        /**
         * Stores the track under "track", the key that onCreateDialog reads back.
         */
        fun newInstance(track: Track): DialogFragment {
            val bundle = Bundle().apply {
                putParcelable("track", track)
            }
            return CreatePlaylistDialog().apply {
                arguments = bundle
            }
        }
    }

}
