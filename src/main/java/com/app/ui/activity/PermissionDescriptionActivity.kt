/*
 * Explains to the user why storage access is needed and walks them through granting it, either
 * through the system dialog or through the app's settings screen. Two preference flags drive the
 * flow: "showed" records that a denial has happened, and "disabled" records a denial judged too
 * quick. onResume finishes the screen once access is held and asks for it only while "showed" is
 * unset. The result callback times the dialog with permissionHelper to choose between the two
 * flags. When "disabled" is set, the button opens the app's settings instead of asking again.
 */
package com.app.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.audio.io.AppPreferences
import app.audio.io.PinPointTimer
import app.audio.io.StoragePermissions
import app.resources.Logger
import solnoto.net.huawei.R

class PermissionDescriptionActivity : BaseActivity() {
    /**
     * Started just before each request and read in isPermissionDialogFrequent, so it measures how
     * long the dialog stayed open.
     */
    private val permissionHelper: PinPointTimer = PinPointTimer()
    private var permissionButton: Button? = null
    private var lastErrorView: TextView? = null
    private var descriptionView: TextView? = null

    /**
     * Tries the app's own details page first; if no activity handles that, it falls back to the
     * list of all apps, and the hint toast appears in either case.
     */
    private fun openAppSettings() {
        val ctx = applicationContext
        val packageName = ctx.packageName
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
        }
        val msg = resources.getString(R.string.permissions_activity__toast_hint)
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun requestPermissions() {
        permissionHelper.start()
        StoragePermissions.requestStoragePermission(this)
    }

    private fun setupStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val color = ContextCompat.getColor(this, R.color.primary_dark)
        window.statusBarColor = color
    }

    /**
     * Builds the screen on demand; until this runs, only the window background set in onCreate is
     * visible.
     */
    private fun setupViews() {
        setContentView(R.layout.activity_permission_description)
        val descId = R.id.tvPermissionsRequestDesc
        descriptionView = findViewById(descId)
        val descriptionText = descriptionView
        if (descriptionText != null) {
            val str = getString(R.string.permissions_activity__main_desc)
            val appName = getString(R.string.app_name)
            val permName = getString(R.string.permissions_activity__files_title)
            val fStr = String.format(str, appName, permName)
            descriptionText.text = fStr
        }
        val lastErrorId = R.id.tvPermissionLastError
        lastErrorView = findViewById(lastErrorId)
        val lastErrorText = lastErrorView
        if (lastErrorText != null) {
            val str = getString(R.string.permissions_activity__last_error)
            val appName = getString(R.string.app_name)
            val fStr = String.format(str, appName)
            lastErrorText.text = fStr
        }
        permissionButton = findViewById(R.id.permission_button)
        // While access is not marked disabled, the button asks again; once it is disabled, the
        // error text is shown and the button sends the user to settings.
        if (!AppPreferences.isPermissionDisabled(this)) {
            val bt = permissionButton
            if (bt != null) {
                val listener = View.OnClickListener { requestPermissions() }
                bt.setOnClickListener(listener)
            }
        } else {
            showLastError()
            showOpenSettingsLabel()
            val listener = View.OnClickListener { openAppSettings() }
            permissionButton?.setOnClickListener(listener)
        }
    }

    private fun showOpenSettingsLabel() {
        val bt = permissionButton
        if (bt != null) {
            val textId = R.string.permissions_activity__button_open_settings
            bt.setText(textId)
        }
    }

    private fun showLastError() {
        lastErrorView?.visibility = View.VISIBLE
    }

    private fun resetPermissionState() {
        val ctx = this
        AppPreferences.setPermissionShowed(ctx, false)
        AppPreferences.setPermissionDisabled(ctx, false)
    }

    /**
     * Clears both flags so that a later loss of access starts the flow over with a fresh dialog.
     */
    private fun onPermissionGranted() {
        resetPermissionState()
        finish()
    }

    /**
     * Stops the timer started in requestPermissions and returns true only when more than 350 ms
     * have passed, for example 120 ms gives false and 800 ms gives true.
     */
    private fun isPermissionDialogFrequent(): Boolean {
        val timeMillis = permissionHelper.stopAndLog("check permission dialogs")
        val quiteFastTime = 350
        return timeMillis > quiteFastTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        window.setBackgroundDrawableResource(R.drawable.launcher_window_background)
        // On a first visit neither flag is set, so no layout is inflated and onResume goes
        // straight to the system dialog.
        if (AppPreferences.isPermissionDisabled(this) || AppPreferences.isPermissionShowed(this)) {
            setupViews()
        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug(TAG, "Permission ${grantResults.size}")
        // Only a result for a single permission is handled; any other count, including zero, is
        // ignored.
        if (grantResults.size != 1) {
            return
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.info(TAG, "Permission was granted")
        } else {
            // A denial that came back within 350 ms marks the permission disabled, which switches
            // the button to opening settings.
            if (!isPermissionDialogFrequent()) {
                AppPreferences.markPermissionDisabled(this)
            }
            setupViews()
            // Once marked, onResume stops re-requesting on its own, and further requests come only
            // from the button.
            AppPreferences.markPermissionShowed(this)
            Logger.info(TAG, "Permission was denied")
        }
    }

    override fun onResume() {
        super.onResume()
        val hasPermission = StoragePermissions.hasStoragePermission(this)
        if (hasPermission) {
            onPermissionGranted()
        } else if (!AppPreferences.isPermissionShowed(this)) {
            requestPermissions()
        }
    }

    companion object {
        private val TAG = PermissionDescriptionActivity::class.java.name

        fun launch(activity: Activity) {
            val intent = Intent(activity, PermissionDescriptionActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
