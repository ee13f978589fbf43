/*
 * Hosts the settings screen: it receives its dependencies from the app component, hands them to a
 * fragment factory and shows a SettingsFragment built by that factory. The order in onCreate
 * matters, because injection must fill the lateinit fields before they are read, and the factory
 * must be set before super.onCreate so that a fragment restored from saved state is also built
 * through it. It also takes the folder picked in a result with request code 42 and asks the app to
 * grant access to that folder.
 */
package com.app.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsLogger
import app.cache.PermissionSetter
import app.common.appFromActivity
import app.data.TokenRepository
import app.data.TokenRepositoryContract
import app.resources.ToolUtils
import app.settings2.SettingsFragment
import app.update.UpdateSettings
import solnoto.net.huawei.R

class SettingsActivity : FlurryLifeCycleActivity() {
    /**
     * These lateinit fields are filled through the public setters by injection; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var eventLogger: AnalyticsLogger
    private lateinit var authKeeper: TokenRepositoryContract
    private lateinit var updateAppSettings: UpdateSettings
    private lateinit var writeableExplicitConstraintSettings: PermissionSetter

    private fun injectDependencies() {
        appFromActivity(this).appComponent.injectSettingsActivity(this)
    }

    fun setEventLogger(eventLogger: AnalyticsLogger) {
        this.eventLogger = eventLogger
    }

    fun setAuthKeeper(authKeeper: TokenRepository) {
        this.authKeeper = authKeeper
    }

    fun setUpdateAppSettings(settings: UpdateSettings) {
        this.updateAppSettings = settings
    }

    fun setExplicitConstraintSettings(settings: PermissionSetter) {
        this.writeableExplicitConstraintSettings = settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, because the factory below reads authKeeper, updateAppSettings and
        // writeableExplicitConstraintSettings.
        injectDependencies()
        setContentView(R.layout.preference_layout)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.fragmentFactory = SettingsFragment.SettingsFragmentFactory(
                writeableExplicitConstraintSettings, authKeeper, updateAppSettings
        )
        super.onCreate(savedInstanceState)
        // This runs only on first creation, so a restored fragment is kept as it is.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, supportFragmentManager.fragmentFactory.instantiate(
                        classLoader, SettingsFragment::class.java.name
                ))
                .commit()
        // Logged on every creation, including recreation after a configuration change.
        eventLogger.log("open_setting")
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with any other code, a cancel, or no Uri is ignored.
        if (resultCode == RESULT_OK && requestCode == 42) {
            data?.data?.let { uri ->
                handleFolderPicked(uri)
            }
        }
    }

    private fun handleFolderPicked(uri: Uri) {
        val granted = appFromActivity(this)
                .grantFolderAccess(uri)
        // Only a failed grant is reported to the user; a successful grant shows nothing.
        if (!granted) {
            ToolUtils.showToast(R.string.no_permissions)
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
