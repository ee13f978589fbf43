/*
 * Builds the app's settings screen from an XML preference resource and connects each preference to
 * an action: picking a tracks folder with the system folder picker, opening the timer and
 * equalizer screens, storing the Bluetooth playback flag and switching explicit content. Small
 * nested listener classes keep a reference to the fragment and pass each event to a companion
 * function, which does the work. The fragment has only a constructor with arguments, so it has to
 * be created through SettingsFragmentFactory instead of the default no-argument path. The folder
 * summary is rebuilt on every resume, and the update button is shown only when RemoteConfig
 * reports above threshold.
 */
package app.settings2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.audio.io.AppPreferences
import app.audio.io.RemoteConfig
import app.audio.io.StoragePaths
import app.cache.PermissionSetter
import app.common.appFromContext
import app.common.appFromFragment
import app.data.TokenRepositoryContract
import app.resources.Logger
import app.update.UpdateLauncher
import app.update.UpdateSettings
import com.app.timer.presentation.TimerActivity
import com.app.ui.equalizer.EqualizerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solnoto.net.huawei.R
import solnoto.net.huawei.R.id as ViewIds

/**
 * The PermissionSetter is used by handleExplicitChange through the fragment reference, and
 * updateAppSettings is passed to UpdateLauncher.
 */
class SettingsFragment(
    private val writeableExplicitConstraintSettings: PermissionSetter,
    private val mAuthKeeper: TokenRepositoryContract,
    private val updateAppSettings: UpdateSettings
) :
    PreferenceFragmentCompat() {
    /**
     * Kept so that onResume can refresh its summary; it stays null if the XML has no preference
     * with this key.
     */
    private var tracksFolderPreference: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        tracksFolderPreference = findPreference<Preference?>("preference_tracks_folder")
        tracksFolderPreference?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                try {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    // The activity starts the picker, so the result goes to the activity's
                    // onActivityResult with request code 42, not to this fragment; any failure to
                    // start it is only logged, and the click still counts as handled.
                    requireActivity().startActivityForResult(intent, 42)
                } catch (e: Exception) {
                    Logger.e(this, e)
                }
                return true
            }
        }
        findPreference<Preference?>("preference_timer")?.onPreferenceClickListener =
            TimerClickListener(this)
        findPreference<Preference?>("preference_equalizer")?.onPreferenceClickListener =
            EqualizerClickListener(this)
        // The synchronize entry is taken off the screen whenever the XML defines it.
        findPreference<Preference?>("preference_synchronize")?.let(preferenceScreen::removePreference)
        findPreference<Preference?>("preference_bluetooth")?.onPreferenceChangeListener =
            BluetoothClickListener(this)
        findPreference<Preference?>("preference_explicit")?.let {
            // The listener gets this same preference so that it can disable it and enable it again
            // around the change.
            it.onPreferenceChangeListener = ExplicitPreferenceChangeListener(it, this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        if (RemoteConfig.isAboveThreshold()) {
            // If the layout has no such button, nothing happens; when the threshold check fails,
            // the button keeps the visibility set in the layout.
            val button = view.findViewById<Button?>(ViewIds.update_button)
            button?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(UpdateButtonClickListener(this))
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        tracksFolderPreference?.let {
            // Read again on each resume, so a folder changed while this screen was paused is shown
            // when it comes back.
            val path = appFromContext(requireContext()).getDownloadsMusicPath()
            it.summary = buildVolumePath(path)
        }
    }

    /**
     * The stored path is first read as a tree URI; if getTreePath throws IllegalArgumentException,
     * it is read as a plain path. Either result is added after the default_volume_path string.
     */
    private fun buildVolumePath(path: String): String {
        val relativePath = try {
            StoragePaths.getTreePath(Uri.parse(path))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            StoragePaths.getRelativePath(path)
        }
        return getResources().getString(R.string.default_volume_path) + relativePath
    }

    /**
     * When called from UpdateButtonClickListener, fragment is this same instance.
     */
    private fun openUpdateScreen(fragment: SettingsFragment, v: View) {
        val context = v.context
        UpdateLauncher.launch(context, fragment.updateAppSettings)
    }

    class SettingsFragmentFactory(
        private val writeableExplicitConstraintSettings: PermissionSetter,
        private val authKeeper: TokenRepositoryContract,
        private val updateAppSettings: UpdateSettings
    ) : FragmentFactory() {
        /**
         * Only SettingsFragment gets the injected dependencies; every other class name goes to the
         * default reflective instantiation.
         */
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
            return if (className == SettingsFragment::class.java.name) {
                SettingsFragment(writeableExplicitConstraintSettings, authKeeper, updateAppSettings)
            } else {
                super.instantiate(classLoader, className)
            }
        }
    }

    companion object {
        fun openTimer(fragment: SettingsFragment, preference: Preference): Boolean {
            fragment.startActivity(
                Intent(
                    fragment.requireActivity(),
                    TimerActivity::class.java
                )
            )
            return true
        }

        fun openEqualizer(fragment: SettingsFragment, preference: Preference): Boolean {
            fragment.startActivity(
                Intent(
                    fragment.requireActivity(),
                    EqualizerActivity::class.java
                )
            )
            return true
        }

        fun applyBluetoothPreference(
            fragment: SettingsFragment, preference: Preference, newValue: Any
        ): Boolean {
            // A newValue that is not a Boolean throws ClassCastException here; returning true lets
            // the preference save the new value.
            AppPreferences.setBluetoothDevicePlaying(fragment.requireContext(), newValue as Boolean)
            return true
        }

        // Disables the preference while the explicit setting is applied and the track list is refreshed
        fun handleExplicitChange(
            preference: Preference?,
            fragment: SettingsFragment,
            changedPreference: Preference,
            newValue: Any
        ): Boolean {
            // Disabled so that the switch cannot be toggled again while the tracks are being
            // rebuilt.
            preference?.isEnabled = false
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val component = appFromFragment(fragment).component
                // toList makes a copy, so the track list from before the change survives after the
                // permission update.
                val cloneList = component.getMusicSource().currentTracks.toList()
                // The stored permission is the inverse of the switch: turning the switch on writes
                // false.
                fragment.writeableExplicitConstraintSettings.setExplicitPermission(!(newValue as Boolean))
                val newList = component.getMusicSource().currentTracks
                withContext(Dispatchers.Main) {
                    // The player gets both the old and new lists on the main thread so it can
                    // reconcile them.
                    component.getTracklistUpdatePlayer().updateTracklist(cloneList, newList)
                }
                // Waits 500 ms after the update before the preference becomes usable again.
                delay(500)
                withContext(Dispatchers.Main) {
                    preference?.isEnabled = true
                }
            }
            // Returns at once, before the background work ends, so the switch's new value is saved
            // right away.
            return true
        }
    }

    /**
     * Forwards equalizer clicks to openEqualizer.
     */
    class EqualizerClickListener(private val fragment: SettingsFragment) :
        Preference.OnPreferenceClickListener {

        override fun onPreferenceClick(preference: Preference): Boolean {
            return openEqualizer(fragment, preference)
        }
    }

    /**
     * Forwards timer clicks to openTimer.
     */
    class TimerClickListener(private val fragment: SettingsFragment) :
        Preference.OnPreferenceClickListener {

        override fun onPreferenceClick(preference: Preference): Boolean {
            return openTimer(fragment, preference)
        }
    }

    /**
     * Forwards Bluetooth changes to applyBluetoothPreference.
     */
    class BluetoothClickListener(private val fragment: SettingsFragment) :
        Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            return SettingsFragment.applyBluetoothPreference(fragment, preference, newValue)
        }
    }

    /**
     * Holds the preference that handleExplicitChange disables; it is the same one it is attached
     * to.
     */
    class ExplicitPreferenceChangeListener(
        private val preference: Preference?,
        private val fragment: SettingsFragment
    ) :
        Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(changedPreference: Preference, newValue: Any): Boolean {
            return handleExplicitChange(preference, fragment, changedPreference, newValue)
        }
    }

    /**
     * Can call the private openUpdateScreen because it is nested inside SettingsFragment.
     */
    class UpdateButtonClickListener(private val fragment: SettingsFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            fragment.openUpdateScreen(fragment, v)
        }
    }
}
