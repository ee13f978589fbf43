/*
 * Hosts the app's main screen: a pager of sections, a navigation drawer, a search layer inside the
 * toolbar and a menu that changes with the current state. onCreate finds the views, connects the
 * pager and tabs, builds the drawer controller and deep-link router, and passes the incoming
 * intent to IncomingIntentHandler. Two integers drive most behaviour: currentMode picks the pager
 * adapter through applyMode and is saved in AppPreferences, and searchState controls the search
 * layer, the menu items and the SearchModeListener callbacks. After each resume, onResumeFragments
 * restores the mode and page from saved preferences or pending requests. onResume also reloads
 * remote config, and onConfigLoaded then shows dialogs, badges and in-app messages.
 */
package com.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ad.presenter.MainScreen
import app.ads6.AdBottomSheetDialog
import app.ads.explicit.ExplicitAdDialogPolicy
import app.analytics.AnalyticsLogger
import app.audio.io.AppPreferences
import app.audio.io.RemoteConfig
import app.audio.io.StoragePermissions
import app.audio.io.TrackDatabase
import app.billing.callback.BillingNavigator
import app.common.appFromActivity
import app.config2.ConfigSource
import app.feed.ui.FeedPagerAdapter
import app.inappmessage2.InAppMessageView
import app.menu.LoginRowViewHolder
import app.resources.Logger
import app.resources.SuggestionAdapter
import app.resources.ToolUtils
import app.routing.Router
import app.routing2.RouterCommandFactory
import app.sync.EventHandler
import app.time.SystemTimeSource
import app.tracklist.adapter.CachedFragmentPagerAdapter
import app.tracklist.adapter.MyMusicTabsAdapter
import app.tracklist.adapter.HomeTabsAdapter
import app.tracklist.adapter.SearchTabsAdapter
import app.ui.base.TabSelectionListener
import app.ui.dialogs.CellularWarningDialogProvider
import app.ui.history.HistoryPagerAdapter
import badge.BadgeManager
import com.app.App
import com.app.authorization.personinfo.ui.PersonInfoActivity
import com.app.authorization.ui.AuthorizationMethodsActivity
import com.app.data.MusicScanWorker
import com.app.feed.model.MusicSetBean
import com.app.model.DelayAutoCompleteTextView
import com.app.services.DeviceMessagingService
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.custom.PaginableViewPager
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.app.ui.fragments.SolnotoListFragment
import com.google.android.material.tabs.TabLayout
import connectionquality.ConnectionQualityDialog
import connectionquality.ConnectionQualityDialogProvider
import app.dialogs.DialogBuilder
import app.dialogs.DialogProvider
import drawer.MenuItemsId
import drawer.NavigationViewController
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.IntentNavigator
import navigation.deeplink.DeepLinkResolver
import net.solnoto.mobile.ui.player.MiniPlayerView
import net.solnoto.mobile.ui.widget.CompositeToolbar
import performance.PerformanceMonitoringService
import app.performance.PerformanceSettings
import remoteconfig.RemoteConfigData
import app.section.SectionDestination
import app.section.SectionType
import sharing.IncomingIntentHandler
import app.update.UpdateDialogProvider
import util.params.ParameterHolder
import solnoto.net.huawei.R

/**
 * Implements ConfigSource.ConfigListener so onConfigLoaded receives each loaded config, and is
 * passed as the callback to IncomingIntentHandler in handleDeepLink.
 */
class MainActivity : ZNPlayerFragmentActivity(), ConfigSource.ConfigListener, IncomingIntentHandler.Callback {
    /**
     * Taken from App in onCreate; onResume sets this activity as its result listener and starts a
     * fresh load on every resume.
     */
    private lateinit var remoteConfig: ConfigSource
    /**
     * Set only by onMusicSetSelected, together with pendingMode = 101; openStartMusicSet reads it
     * only on the pendingMode == 101 branch, so it is assigned before it is read.
     */
    private lateinit var startActivityMusicSetBean: MusicSetBean
    /**
     * Started in onStart and stopped in onStop, so it runs only while the activity is visible.
     */
    private lateinit var indexingService: EventHandler
    private lateinit var performanceMonitoringService: PerformanceMonitoringService
    private lateinit var performanceMonitoringReadableSettings: PerformanceSettings
    /**
     * Built in onCreate before InAppMessageView and handleDeepLink, both of which receive it, so
     * that order must be kept.
     */
    private lateinit var deepLinksInteractor: Router
    private lateinit var inAppMessageUiElement: InAppMessageView
    private lateinit var toolbar: CompositeToolbar
    lateinit var atvSearch: DelayAutoCompleteTextView
    /**
     * Nullable because supportActionBar may return null; updateActionBarIcon checks it before use.
     */
    private var actionBar: ActionBar? = null

    // -1: news, 0: solnoto, 1: playlist, 3: play history
    private var currentMode = 0
    /**
     * Set to true only between the start and end of a toolbar layer transition in mode 3; while it
     * is true, shouldShowClearHistory hides the clear-history menu item.
     */
    private var toolbarHidden = false

    // 101: open the music set from the start intent, 102: open my music
    private var pendingMode = 0

    /**
     * Written from the Timer thread in onBackPressed's TimerTask and read on the main thread, so
     * the flag is volatile.
     */
    @Volatile
    private var exitPending = false
    private var exitTimer: Timer? = null

    override lateinit var miniPlayerView: MiniPlayerView
    private lateinit var navigationViewController: NavigationViewController
    /**
     * Shown again at the start of every applyMode, then hidden for modes -1 and 3.
     */
    private lateinit var tabLayoutGroup: View
    private lateinit var tabLayout: TabLayout
    private lateinit var drawerLayout: DrawerLayout

    private lateinit var pager: PaginableViewPager
    /**
     * Created once in initSearchAdapter and placed into the pager by enterSearchMode when the mode
     * is -1 or 0.
     */
    private lateinit var solnotoSearchPagerAdapter: SearchTabsAdapter

    // 6590: search is open, 6591: search is closed
    private var searchState = 6591
    /**
     * Added to tabLayout as an extra tab listener in onCreate; setTabSelectionListener changes the
     * callback it forwards to.
     */
    private val tabSelectionDispatcher = TabSelectionListener()
    private val drawerListener = DrawerListener()
    /**
     * Also called directly by openHomePage and selectFirstPageIfHome, which run the same logging,
     * saving and interstitial check for page 0 when no swipe happened.
     */
    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            trackSectionOpened(position)

            // Only modes 0 and 1 save the page, so modes -1 and 3 leave the stored page unchanged;
            // mode 1 also records it as the last local section.
            if (this@MainActivity.currentMode == 0) {
                AppPreferences.setCurrentPage(this@MainActivity, position)
            }
            if (this@MainActivity.currentMode == 1) {
                AppPreferences.setCurrentPage(this@MainActivity, position)
                AppPreferences.setLastLocalSection(this@MainActivity, position)
            }

            // Each page change gives the player controller, if there is one, a chance to show an
            // interstitial.
            val player: MainScreen? = playerController
            if (player != null) {
                player.checkAndShowInterstitial(null)
            }
        }
    }
    /**
     * Passed to ConnectionQualityDialogProvider in createDialogElements; when triggered, it asks
     * for location access through the app's permission helper.
     */
    private val connectionQualityListener = ConnectionQualityDialog.PermissionRequestListener { requestConnectionPermissionNow() }

    /**
     * Called in insertion order on each search enter or exit; duplicates are kept, so a listener
     * added twice is called twice.
     */
    private val modeListeners = ArrayList<SearchModeListener>()

    private val activityJob = Job()

    interface SearchModeListener {
        fun onSearchEntered()

        fun onSearchExited()
    }

    /**
     * Registered in setupNavigation and removed in onDestroy; only the open and closed events are
     * handled.
     */
    inner class DrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerOpened(drawerView: View) {
            this@MainActivity.attachPlayer()
        }

        override fun onDrawerClosed(drawerView: View) {
            this@MainActivity.bindPlayer()
        }

        override fun onDrawerStateChanged(newState: Int) {
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }
    }

    /**
     * Does not move the pager. It saves page 0 and replays the page-selected logic as if page 0
     * had been chosen.
     */
    private fun openHomePage() {
        AppPreferences.setCurrentPage(this, 0)
        pageChangeListener.onPageSelected(0)
    }

    /**
     * Maps the saved view mode to a drawer item the same way applyMode does through switchPage: -1
     * to 2, 1 to 1, 3 to 3, and anything else to 0.
     */
    private fun restoreNavigationSelection() {
        val viewMode = AppPreferences.getViewMode(this)
        when (viewMode) {
            0 -> navigationViewController.setSelectedItem(0)
            -1 -> navigationViewController.setSelectedItem(2)
            1 -> navigationViewController.setSelectedItem(1)
            3 -> navigationViewController.setSelectedItem(3)
            else -> navigationViewController.setSelectedItem(0)
        }
    }

    /**
     * Starts the player session only when connection-quality monitoring is enabled in the app
     * settings.
     */
    private fun runConnectionQualityCheck() {
        if (appFromActivity(this).connectionQualityMonitoringSettings.isEnabled()) {
            appFromActivity(this).playerHolder.initSession()
        }
    }

    /**
     * For modes 1 and 3, sets the shared static flag on SolnotoListFragment; nothing here clears
     * it again.
     */
    private fun refreshListForMode(mode: Int) {
        val needsRefresh = (mode == 1 || mode == 3)
        if (needsRefresh) {
            SolnotoListFragment.sharedFlag = true
        }
    }

    private fun applyPerformanceSettings() {
        performanceMonitoringService.setEnabled(performanceMonitoringReadableSettings.isEnabled())
    }

    /**
     * Skips the fragment and adapter work if the state is already saved, but still sets
     * searchState, updates the menu, shows the toolbar layer and notifies listeners. Mode 1 keeps
     * its adapter, and mode 3 attaches the search field to the history adapter instead of
     * switching adapters.
     */
    private fun enterSearchMode(withAnimation: Boolean = true) {
        if (!supportFragmentManager.isStateSaved) {
            // Clears the whole back stack so the search pages are shown against the base pager
            // rather than a pushed fragment.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            when (this.currentMode) {
                -1, 0 -> {
                    Logger.debug("MainActivity", "Search SOLNOTO_MODE, NEWS_MODE, WELMETIX_MODE")
                    pager.adapter = solnotoSearchPagerAdapter
                    tabLayout.visibility = View.GONE
                }
                1 -> Logger.debug("MainActivity", "Search PLAYLIST_MODE")
                3 -> {
                    Logger.debug("MainActivity", "Search PLAY_HISTORY_MODE")
                    val adapter = pager.adapter
                    if (adapter is HistoryPagerAdapter) {
                        adapter.attachSearch(atvSearch)
                    }
                }
            }
        }
        // Set before invalidateOptionsMenu so onPrepareOptionsMenu sees 6590 and replaces the
        // search icon with the close icon.
        searchState = 6590
        invalidateOptionsMenu()
        // Layer 1 is the search field added in onCreate; toolbarListener shows the keyboard when
        // the transition ends.
        toolbar.showLayer(1, withAnimation, toolbarListener)

        for (listener in modeListeners) {
            listener.onSearchEntered()
        }
    }

    /**
     * In mode 3, toolbarHidden is true from transition start to transition end, which hides
     * clear-history during the animation. At the end, the keyboard is shown or hidden based on
     * searchState.
     */
    private val toolbarListener: CompositeToolbar.ToolbarListener = object : CompositeToolbar.ToolbarListener {
        override fun onTransitionEnd(layer: Int) {
            if (this@MainActivity.currentMode == 3) {
                this@MainActivity.toolbarHidden = false
                invalidateOptionsMenu()
            }
            if (this@MainActivity.searchState == 6590) {
                ToolUtils.showKeyboard(atvSearch)
            } else {
                ToolUtils.hideKeyboard(atvSearch)
            }
        }

        override fun onTransitionStart(layer: Int) {
            if (this@MainActivity.currentMode == 3) {
                this@MainActivity.toolbarHidden = true
                invalidateOptionsMenu()
            }
        }
    }

    private fun openSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    /**
     * Runs only when the app reports a current activity. DialogBuilder gets the four providers and
     * the elapsed realtime and may return no dialog, in which case nothing is shown. A failure in
     * show is logged instead of being thrown.
     */
    private fun showConnectionDialog() {
        if (appFromActivity(this).currentActivity != null) {
            val builder = DialogBuilder(createDialogElements())
            val dialog = builder.build(this, SystemTimeSource().elapsedRealtime())
            if (dialog != null && !isFinishing) {
                try {
                    dialog.show()
                } catch (e: Exception) {
                    Logger.error("MainActivity", e)
                }
            }
        }
    }

    private fun openExternalPage() {
        BillingNavigator.openBillingScreen(this)
    }

    private fun openTechSupport() {
        val intent = TechSupportActivity.createIntent(this)
        startActivity(intent)
    }

    /**
     * Opens the store page and sets the first-launch timestamp to -1; drawer item 7 calls this and
     * logs a rate event.
     */
    private fun resetSettings() {
        ToolUtils.openStorePage(applicationContext)
        AppPreferences.setFirstLaunchTimeStamp(this, -1L)
    }

    /**
     * Enqueues a single MusicScanWorker run each time onCreate runs; the work is not unique, so
     * recreating the activity enqueues it again. Failures are logged, not thrown.
     */
    private fun scheduleMusicScan() {
        try {
            val request = OneTimeWorkRequest.Builder(MusicScanWorker::class.java).build()
            WorkManager.getInstance(this).beginWith(request).enqueue()
        } catch (e: Exception) {
            Logger.errorWithMessage("MainActivity", "Failed to start worker", e)
        }
    }

    /**
     * Opens mode 1 at page 3, then clears pendingMode so the 102 request is handled only once.
     */
    private fun openMyMusic() {
        selectMode(1, 3)
        pendingMode = 0
    }

    /**
     * A pending 101 opens the start-intent music set; otherwise the saved view mode and page are
     * restored, and for page 0 the page-selected logic is replayed.
     */
    private fun restorePendingState() {
        if (pendingMode == 101) {
            openStartMusicSet()
        } else {
            val viewMode = AppPreferences.getViewMode(this)
            val currentPage = AppPreferences.getCurrentPage(this)
            refreshListForMode(viewMode)
            selectMode(viewMode, currentPage)
            selectFirstPageIfHome(currentPage)
        }
    }

    /**
     * Does nothing once state is saved, so nothing is persisted in that case. An open search is
     * closed first; closeSearch calls back into applyMode, but it has already set searchState to
     * 6591, so the nested call does not close again. Example: applyMode(3) hides the tab group,
     * installs a new HistoryPagerAdapter, selects drawer item 3 and saves 3.
     */
    private fun applyMode(value: Int) {
        if (supportFragmentManager.isStateSaved) {
            return
        }

        if (isSearchMode) {
            closeSearch()
        }

        // Visibility is reset before the branch so that modes which hide the tab group hide it
        // again every time.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        tabLayoutGroup.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE

        var mode = value
        when (mode) {
            -1 -> {
                tabLayoutGroup.visibility = View.GONE
                switchPage(R.string.hamburger_menu_feed, FeedPagerAdapter(supportFragmentManager), 2)
                mode = -1
            }
            0 -> {
                switchPage(R.string.hamburger_menu_home, HomeTabsAdapter(supportFragmentManager), 0)
                mode = 0
            }
            1 -> {
                switchPage(R.string.hamburger_menu_my_music, MyMusicTabsAdapter(supportFragmentManager), 1)
                mode = 1
            }
            3 -> {
                tabLayoutGroup.visibility = View.GONE
                switchPage(R.string.hamburger_menu_listened_to, HistoryPagerAdapter(supportFragmentManager), 3)
                mode = 3
            }
            // enterSearchMode runs before currentMode is updated, so it chooses the adapter based
            // on the previous mode. For example, coming from 0 it installs the search adapter.
            // Mode 4 is then saved as 0.
            4 -> {
                this.enterSearchMode(false)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                mode = 0
            }
            else -> {
                this.switchPage(R.string.hamburger_menu_home, HomeTabsAdapter(supportFragmentManager), 0)
                mode = 0
            }
        }

        enablePaging()

        // The saved value is what restorePendingState and restoreNavigationSelection read after
        // the next resume.
        AppPreferences.setViewMode(this, mode)
        this.currentMode = mode
        // Runs after the adapter swap so the tab titles match the new adapter.
        rebuildTabs()
        invalidateOptionsMenu()
    }

    /**
     * If applyMode returned early because state was saved, only the page of the current adapter
     * changes.
     */
    private fun selectMode(mode: Int, musicsection: Int) {
        applyMode(mode)
        pager.currentItem = musicsection
    }

    /**
     * Selects mode 0 at the SECTION_OBRELIO_LIST position, then passes the stored bean to the app.
     */
    private fun openStartMusicSet() {
        val logger: AnalyticsLogger? = adSource
        logger?.log("start_notification_musicset")
        selectMode(0, SectionType.SECTION_OBRELIO_LIST.position)
        val application = appFromActivity(this)
        application.setMusicSet(startActivityMusicSetBean)
    }

    /**
     * When RemoteConfig reports the threshold is exceeded, swaps in the upgrade drawer icon and
     * shows the drawer badge. BadgeManager receives 1 or 0, and any exception it throws is logged.
     */
    private fun updateActionBarIcon() {
        val isUpgradeRequired = RemoteConfig.isAboveThreshold()
        if (isUpgradeRequired && this.actionBar != null) {
            this.actionBar!!.setHomeAsUpIndicator(R.drawable.ic_hamburger_upgrade)
            navigationViewController.showUpgradeBadge()
        }
        val version = if (isUpgradeRequired) 1 else 0
        try {
            BadgeManager.updateBadge(App.appContext, version)
        } catch (e: Exception) {
            Logger.exception(this, e)
        }
    }

    /**
     * Adds one tab per adapter page using its page title; with no adapter the count is 0 and the
     * tab layout stays empty. Example: an adapter with 3 pages gives 3 tabs.
     */
    private fun rebuildTabs() {
        tabLayout.removeAllTabs()
        val count = pager.adapter?.count ?: 0
        for (i in 0 until count) {
            tabLayout.addTab(tabLayout.newTab().setText(pager.adapter?.getPageTitle(i)))
        }
    }

    /**
     * Binds the message when the config carries one and hides the view otherwise, so an old
     * message does not stay visible.
     */
    private fun showInAppMessage(data: RemoteConfigData) {
        if (data.inAppMessageData != null) {
            inAppMessageUiElement.bind(data.inAppMessageData)
        } else {
            inAppMessageUiElement.hide()
        }
    }

    /**
     * Runs on every config load, which onResume starts on each resume, so these steps repeat on
     * each return to the screen.
     */
    override fun onConfigLoaded(data: RemoteConfigData) {
        showConnectionDialog()
        checkFakeCertificate()
        updateActionBarIcon()
        applyPerformanceSettings()
        runConnectionQualityCheck()
        showInAppMessage(data)
    }

    /**
     * Sets the title, installs the adapter and highlights the drawer item; rebuildTabs must
     * follow, as applyMode does, for the tabs to match.
     */
    private fun switchPage(pageTitleRes: Int, adapter: CachedFragmentPagerAdapter, navItemId: Int) {
        setTitle(pageTitleRes)
        pager.adapter = adapter
        navigationViewController.setSelectedItem(navItemId)
    }

    /**
     * When the stored check flag is true, logs an event with the signature hash under
     * "package_name". It is called from both onResume and onConfigLoaded, so the event can be
     * logged twice per resume.
     */
    private fun checkFakeCertificate() {
        val isInvalid = AppPreferences.isCheckValidFingerprint(this)
        if (isInvalid) {
            val params = ParameterHolder()
            params.putParam("package_name", ToolUtils.getSignatureHash(this))

            adSource?.logEvent("fake_certificate_fingerprint_detected", params)
        }
    }

    override fun onExit() {
        super.onExit()
        appFromActivity(this).logExit()
    }

    /**
     * A null intent falls back to the activity's own intent. The handler gets this activity as its
     * callback and the router built in onCreate; the instance itself is not kept.
     */
    private fun handleDeepLink(intent: Intent?) {
        val safeIntent = intent ?: this.intent
        val context = this.applicationContext

        IncomingIntentHandler(context, safeIntent, this, this.deepLinksInteractor)
    }

    /**
     * Runs right after super.onCreate, before any views are set up.
     */
    private fun initDependencies() {
        appFromActivity(this).component.injectMainActivity(this)
    }

    /**
     * Clears play history in lifecycleScope, so the work stops if the activity is destroyed. The
     * history adapter is refreshed only if the mode is still 3 when the clear finishes.
     */
    private fun clearHistory() {
        lifecycleScope.launch {
            appFromActivity(this@MainActivity)
                    .component
                    .playHistoryInteractor()
                    .clear()

            if (currentMode == 3) {
                val adapter = pager.adapter
                if (adapter is HistoryPagerAdapter) {
                    adapter.refresh()
                }
            }
        }
    }

    /**
     * Two-step close: with text present, the first call only clears the text; the next call, with
     * the text now empty, closes search.
     */
    private fun handleSearchClose() {
        if (!isSearchEmpty) {
            atvSearch.setText("")
        } else {
            closeSearch()
        }
    }

    /**
     * True only when the pager has no adapter and the search text is empty, for example on the
     * first resume after onCreate, since applyMode has not yet installed an adapter.
     */
    private fun isPagerEmpty(): Boolean {
        return pager.adapter == null && this.isSearchEmpty
    }

    private val isSearchEmpty: Boolean
        get() = TextUtils.isEmpty(atvSearch.text)

    private fun enablePaging() {
        pager.setPagingEnabled(true)
    }

    /**
     * Builds a new list of four providers on each call; the order is what DialogBuilder receives.
     */
    private fun createDialogElements(): List<DialogProvider> {
        return listOf(
                CellularWarningDialogProvider(appFromActivity(this).cacheProvider),
                UpdateDialogProvider(appFromActivity(this).solnotoProvider),
                ExplicitAdDialogPolicy(appFromActivity(this).installTimeProvider, appFromActivity(this).networkProvider),
                ConnectionQualityDialogProvider(
                        connectionQualityListener,
                        appFromActivity(this).connectionQualityMonitoringAdConfig,
                        appFromActivity(this).connectionQualityMonitoringSettings,
                        appFromActivity(this).connectionQualityMonitoringPermissionHelper
                )
        )
    }

    /**
     * Mode 1 keeps its adapter and page, because entering search did not replace them there. Other
     * modes rebuild through applyMode and return to the saved page, so mode 3 gets a new
     * HistoryPagerAdapter.
     */
    private fun closeSearch() {
        if (supportFragmentManager.isStateSaved) {
            return
        }
        if (!isSearchMode) {
            return
        }
        // Set before setText and applyMode: the text watcher's afterTextChanged and applyMode both
        // check isSearchMode, so neither re-enters search nor calls closeSearch again.
        searchState = 6591
        invalidateOptionsMenu()
        atvSearch.setText("")
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (currentMode != 1) {
            applyMode(currentMode)
            pager.currentItem = AppPreferences.getCurrentPage(this)
        }
        toolbar.hideLayer(1, true, toolbarListener)

        for (listener in modeListeners) {
            listener.onSearchExited()
        }
    }

    /**
     * Empty text closes search instead of searching. Otherwise the keyboard and suggestions are
     * hidden, the query is saved to TrackDatabase, and a "search" event is logged. Only modes -1,
     * 0 and 4 refresh the search fragment and add the section name.
     */
    fun performSearch() {
        if (this.isSearchEmpty) {
            closeSearch()
            return
        }

        ToolUtils.hideKeyboard(atvSearch)
        atvSearch.dismissDropDown()

        val query = atvSearch.text.toString()
        TrackDatabase.getInstance().addSearchQuery(query)
        val params = ParameterHolder()
        params.putParam("query_text", query)

        when (this.currentMode) {
            -1, 0, 4 -> {
                solnotoSearchPagerAdapter.refreshSearchFragment()
                params.putParam("query_section_name", "Solnoto")
            }
        }

        adSource?.logEvent("search", params)
        Logger.debug("MainActivity", "search with query: $query")
    }

    private fun setupSearchListeners() {
        // Runs a search on IME search, next or done, or on any key event whose key code is Enter;
        // exceptions are logged and the action is reported as unhandled.
        atvSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                try {
                    val searchButtonPressed = (
                            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                    )
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH
                                    || actionId == EditorInfo.IME_ACTION_NEXT
                                    || actionId == EditorInfo.IME_ACTION_DONE
                                    || searchButtonPressed)
                    ) {
                        performSearch()
                        return true
                    }
                } catch (exp: Exception) {
                    Logger.exception(this, exp)
                }
                return false
            }
        })

        // When the text becomes empty during search, enterSearchMode(false) runs again. This pops
        // the back stack, reinstalls the search adapter for modes -1 and 0, and notifies listeners
        // again; clearing through handleSearchClose reaches this path.
        atvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s) && isSearchMode) {
                    enterSearchMode(false)
                }
            }
        })

        // Picking a suggestion runs the search, unless the field is empty.
        atvSearch.setOnItemClickListener { _, _, _, _ ->
            if (!isSearchEmpty) {
                performSearch()
            }
        }
    }

    private fun initSearchAdapter() {
        solnotoSearchPagerAdapter = SearchTabsAdapter(supportFragmentManager)
    }

    /**
     * Must run after drawerLayout is found and before any applyMode, because switchPage and
     * restoreNavigationSelection use navigationViewController.
     */
    private fun setupNavigation() {
        val loginActions: LoginRowViewHolder.LoginActions = object : LoginRowViewHolder.LoginActions {
            override fun onLoginRequested() {
                val logger = adSource
                logger?.log("login_main_click")

                this@MainActivity.navigationViewController.closeDrawer()
                val loginIntent = Intent(this@MainActivity, AuthorizationMethodsActivity::class.java)
                this@MainActivity.startActivity(loginIntent)
            }

            // Closes the drawer and opens PersonInfoActivity.
            override fun onLogoutRequested() {
                this@MainActivity.navigationViewController.closeDrawer()
                val personIntent = Intent(this@MainActivity, PersonInfoActivity::class.java)
                this@MainActivity.startActivity(personIntent)
            }
        }

        val dataSource = appFromActivity(this).dataSource

        navigationViewController = NavigationViewController(
                this,
                drawerLayout,
                { position -> onNavigationItemClick(position) },
                loginActions,
                dataSource
        )
        navigationViewController.addDrawerListener(drawerListener)
    }

    /**
     * Closes the drawer first. Values 0, 1, 2 and 3 switch to modes 0, 1, -1 and 3 and reset to
     * page 0; values 4 to 8 open other screens. Items 5 and 7 set no debug message, and any other
     * value only closes the drawer.
     */
    private fun onNavigationItemClick(position: Int) {
        navigationViewController.closeDrawer()
        var message: String? = null
        when (MenuItemsId.fromPosition(position)) {
            0 -> {
                switchToMode(0)
                message = "DrawerList select SOLNOTO_MODE"
            }
            1 -> {
                switchToMode(1)
                message = "DrawerList select PLAYLIST_MODE"
            }
            2 -> {
                switchToMode(-1)
                message = "DrawerList select NEWS"
            }
            3 -> {
                switchToMode(3)
                message = "DrawerList select PLAY_HISTORY_MODE"
            }
            4 -> {
                ToolUtils.openRadioApp(this)
                message = "DrawerList select Solnoto.fm"
            }
            5 -> openExternalPage()
            6 -> {
                openSettings()
                message = "DrawerList select Settings"
            }
            7 -> {
                resetSettings()
                adSource?.log("open_market_for_rate_from_drawer_list")
            }
            8 -> {
                openTechSupport()
                message = "DrawerList select Support"
            }
        }
        if (message != null) {
            Logger.debug("MainActivity", message)
        }
    }

    /**
     * Clear-history is visible only in mode 3, with search closed and no toolbar transition in
     * progress.
     */
    private fun shouldShowClearHistory(): Boolean {
        return currentMode == 3 && searchState == 6591 && !toolbarHidden
    }

    val isSearchMode: Boolean
        get() = searchState == 6590

    private fun requestConnectionPermissionNow() {
        appFromActivity(this).connectionQualityMonitoringPermissionHelper.requestLocationAccess(this)
    }

    /**
     * With no adapter nothing is logged. The title is turned into text by concatenation, so a null
     * title is logged as "null". Each mode logs its own event, and only modes 0 and 1 attach the
     * section name.
     */
    private fun trackSectionOpened(position: Int) {
        if (pager.adapter == null) {
            return
        }

        val pageName = "" + pager.adapter!!.getPageTitle(position)
        Logger.debug("MainActivity", pageName)

        val params = ParameterHolder()
        params.putParam("section_name", pageName)

        when (this.currentMode) {
            -1 -> adSource?.log("open_news_section")
            0 -> adSource?.logEvent("open_online_section", params)
            1 -> adSource?.logEvent("open_section_in_my_tracks", params)
            3 -> adSource?.log("open_play_history_section")
        }
    }

    override fun onNavigate(modeId: Int, sectionId: Int) {
        selectMode(modeId, sectionId)
    }

    /**
     * Does not navigate right away; restorePendingState opens the set on a later resume when the
     * pager is empty.
     */
    override fun onMusicSetSelected(musicSetBean: MusicSetBean) {
        pendingMode = 101
        startActivityMusicSetBean = musicSetBean
    }

    /**
     * Applies the mode, then saves page 0 and replays the page-selected logic for it.
     */
    private fun switchToMode(modeId: Int) {
        applyMode(modeId)
        this.openHomePage()
    }

    private fun selectFirstPageIfHome(page: Int) {
        if (page == 0) {
            pageChangeListener.onPageSelected(0)
        }
    }

    /**
     * Hides the keyboard on an ACTION_DOWN outside the focused search field while the keyboard is
     * showing. Raw screen coordinates are compared with getLocationOnScreen bounds; for example, a
     * field at (0,100) sized 500x80 spans y 100 to 180, so a touch at y 300 hides the keyboard.
     * The event is always passed on.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val view = atvSearch
        if (view.hasFocus() && ToolUtils.keyboardVisible && event.action == MotionEvent.ACTION_DOWN) {
            val viewPos = IntArray(2)
            view.getLocationOnScreen(viewPos)
            val viewTop = viewPos[1].toFloat()
            val viewBottom = viewTop + view.height
            val viewLeft = viewPos[0].toFloat()
            val viewRight = viewLeft + view.width

            val touchX = event.rawX
            val touchY = event.rawY

            val inside = (touchX >= viewLeft && touchX <= viewRight
                    && touchY >= viewTop && touchY <= viewBottom)
            if (!inside) {
                ToolUtils.hideKeyboard(view)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * A stored delay of -1 turns this off. Each stored unit is scaled by 3,600,000 ms, so a value
     * of 2 gives 7,200,000 ms. On the first run it only records the start time. If last start is
     * 1,000,000 and now is 8,300,000, then 7,300,000 ≥ 7,200,000, so it opens the popular section
     * and returns true.
     */
    private fun maybeOpenPopularSection(): Boolean {
        var minutesThreshold = AppPreferences.getResetPositionDelay(this)
        if (minutesThreshold != -1L) {
            minutesThreshold *= (60 * 60 * 1000).toLong()
            val nowMillis = System.currentTimeMillis()
            val lastStart = AppPreferences.getLastStartTime(this)
            if (lastStart == -1L) {
                AppPreferences.setLastStartTime(this, nowMillis)
            } else if ((nowMillis - lastStart) >= minutesThreshold) {
                AppPreferences.setLastStartTime(this, nowMillis)
                applyMode(0)
                pager.currentItem = SectionType.SECTION_POPULAR.position
                return true
            }
        }
        return false
    }

    /**
     * Null or empty queries are ignored. With refresh, currentMode is forced to 0 so
     * enterSearchMode installs the search adapter. The text is set before entering search, so the
     * watcher sees non-empty text and does nothing.
     */
    override fun onSearch(query: String?, refresh: Boolean) {
        if (query.isNullOrEmpty()) return
        if (refresh) {
            this.currentMode = 0
        }
        this.enablePaging()
        atvSearch.setText(query)
        this.enterSearchMode(false)
        performSearch()
    }

    /**
     * Priority order: the popular-section reset, a pending 102 request, a full restore when the
     * pager is empty, and otherwise just resyncing the drawer highlight.
     */
    private fun restoreAfterResume() {
        if (maybeOpenPopularSection()) {
            return
        } else if (pendingMode == 102) {
            openMyMusic()
        } else if (isPagerEmpty()) {
            restorePendingState()
        } else {
            restoreNavigationSelection()
        }
    }

    /**
     * Forces the keyboard hidden when returning from another activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order of handling: close the drawer, close or clear search, pop a back-stack entry, and
     * otherwise require a second press within 3000 ms to exit.
     */
    override fun onBackPressed() {
        if (navigationViewController.isDrawerOpen()) {
            navigationViewController.closeDrawer()
            return
        }
        if (isSearchMode) {
            handleSearchClose()
            return
        }
        try {
            if (supportFragmentManager.isStateSaved) {
                return
            }
            // A second press within the window exits through super and cancels the timer;
            // otherwise the TimerTask clears exitPending on the Timer thread after 3000 ms.
            if (!supportFragmentManager.popBackStackImmediate()) {
                if (!exitPending) {
                    exitPending = true
                    Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show()
                    exitTimer = Timer()
                    exitTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            this@MainActivity.exitTimer?.cancel()
                            this@MainActivity.exitPending = false
                        }
                    }, 3000)
                } else {
                    super.onBackPressed()
                    exitTimer?.cancel()
                }
            }
        } catch (exp: Exception) {
            Logger.exception(this, exp)
        }
    }

    /**
     * Order matters here: dependencies are injected, then views are found, then listeners are
     * attached, then the navigation controller is built, then app services are fetched, and the
     * deep link is handled last, once everything it may touch exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initDependencies()

        setContentView(R.layout.main)
        toolbar = findViewById<View>(R.id.toolbar) as CompositeToolbar
        setSupportActionBar(toolbar)
        // Added as layer 1, the layer that enterSearchMode shows and closeSearch hides.
        toolbar.addLayer(R.layout.search_field, 1)
        actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_hamburger)
        setTitle(R.string.app_name)

        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        BadgeManager.init(this)

        deepLinksInteractor = DeepLinkResolver(
                RouterCommandFactory(
                        IntentNavigator(this)
                )
        )

        atvSearch = findViewById<View>(R.id.atvSearch) as DelayAutoCompleteTextView
        atvSearch.setAdapter(SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line))
        adContainer = findViewById<View>(R.id.adPlace) as RelativeLayout?
        pager = findViewById<View>(R.id.pager) as PaginableViewPager
        tabLayoutGroup = findViewById(R.id.tab_layout_group)
        elevateView(adContainer)
        elevateView(toolbar)
        elevateView(tabLayoutGroup)
        tabLayout = tabLayoutGroup.findViewById<View>(R.id.tab_layout) as TabLayout
        // Links the pager and tabs in both directions; tabSelectionDispatcher is added as a
        // further tab listener.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
        tabLayout.addOnTabSelectedListener(
                tabSelectionDispatcher
        )
        miniPlayerView = findViewById<View>(R.id.mini_player) as MiniPlayerView
        atvSearch.setOnClickListener {
            if (!isSearchMode) {
                enterSearchMode()
            } else {
                ToolUtils.showKeyboard(atvSearch)
            }
        }
        // Keeps up to three pages on each side of the current page alive.
        pager.offscreenPageLimit = 3
        pager.addOnPageChangeListener(pageChangeListener)

        setupSearchListeners()

        initSearchAdapter()
        setupNavigation()

        val application = application as App
        remoteConfig = application.remoteConfig
        val inAppMessageElementView = this.findViewById<View>(R.id.in_app_message)
        // The non-null assertion throws if adSource is null at this point.
        val analytics = adSource!!
        inAppMessageUiElement = InAppMessageView(this, inAppMessageElementView, analytics, deepLinksInteractor)
        indexingService = EventHandler(this)
        performanceMonitoringReadableSettings = application.performanceMonitoringSettings
        performanceMonitoringService = application.performanceMonitoringService
        appFromActivity(this).startTimer()
        this.scheduleMusicScan()

        this.handleDeepLink(getIntent())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Unregisters the drawer listener and detaches the adapter before the base class tears down.
     */
    override fun onDestroy() {
        navigationViewController.removeDrawerListener(drawerListener)
        pager.adapter = null
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return when (itemId) {
            android.R.id.home -> {
                navigationViewController.openDrawer()
                true
            }
            // The toast appears right away, while clearHistory finishes later in a coroutine.
            R.id.clear_listen_history -> {
                clearHistory()
                Toast.makeText(this@MainActivity, R.string.listening_was_cleared, Toast.LENGTH_SHORT).show()
                true
            }
            R.id.search -> {
                enterSearchMode()
                true
            }
            R.id.search_close -> {
                handleSearchClose()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called after each invalidateOptionsMenu; the search and close items swap based on
     * searchState, and clear-history follows shouldShowClearHistory.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val clearHistory = menu.findItem(R.id.clear_listen_history)
        val searchClose = menu.findItem(R.id.search_close)
        val searchOpen = menu.findItem(R.id.search)
        clearHistory.isVisible = shouldShowClearHistory()
        when (searchState) {
            6590 -> {
                searchClose.isVisible = true
                searchOpen.isVisible = false
            }
            6591 -> {
                searchClose.isVisible = false
                searchOpen.isVisible = true
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only request code 1001 is passed on to the connection-quality permission helper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1001) {
            appFromActivity(this).connectionQualityMonitoringPermissionHelper.onPermissionResult(grantResults)
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so the description screen opens again until the storage
        // permission is granted.
        if (!StoragePermissions.hasStoragePermission(this)) {
            PermissionDescriptionActivity.launch(this)
        }

        Logger.debug("MainActivity", "getInternetType - " + ToolUtils.getNetworkType() + " getOperatorName - " + ToolUtils.getOperatorName())
        // The listener is set before loading so the result reaches onConfigLoaded.
        remoteConfig.setResultListener(this)
        remoteConfig.loadConfig()
        checkFakeCertificate()
        this.sessionManager?.clearAll()
        AdBottomSheetDialog.show(supportFragmentManager, appFromActivity(this))
    }

    /**
     * Restoration runs here, once fragments are resumed, because applyMode performs fragment
     * back-stack operations.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        restoreAfterResume()
        this.sessionManager?.clearAll()
    }

    /**
     * Clears everything the base class wrote, so no saved state comes back; the screen is rebuilt
     * from AppPreferences instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * Fetches the messaging token in lifecycleScope, so the call is cancelled if the activity is
     * destroyed.
     */
    override fun onStart() {
        super.onStart()
        indexingService.start()
        lifecycleScope.launch {
            DeviceMessagingService.getToken(this@MainActivity)
        }
    }

    override fun onStop() {
        indexingService.stop()
        super.onStop()
    }

    /**
     * Immediately replays the current search state to the new listener, so it starts in sync
     * without waiting for a change.
     */
    fun addModeListener(listener: SearchModeListener) {
        modeListeners.add(listener)
        when (searchState) {
            6590 -> listener.onSearchEntered()
            6591 -> listener.onSearchExited()
        }
    }

    fun removeModeListener(listener: SearchModeListener) {
        modeListeners.remove(listener)
    }

    fun setTabSelectionListener(listener: TabSelectionListener.Callback?) {
        tabSelectionDispatcher.setListener(listener)
    }

    /**
     * Does not enter search mode; it only sets the text and runs performSearch, and empty text
     * closes search instead.
     */
    fun searchFor(query: String) {
        atvSearch.setText(query)
        performSearch()
    }

    /**
     * The mode values these intents carry (-1, 4, 1 and 0) match values applyMode accepts.
     */
    companion object {
        fun createDefaultIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", 104)
            intent.putExtra("solnoto.net.huaweimainActivityMode", -1)
            return intent
        }

        fun createSearchModeIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", 104)
            intent.putExtra("solnoto.net.huaweimainActivityMode", 4)
            return intent
        }

        fun createModeSectionIntent(context: Context, sectionType: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", 104)
            intent.putExtra("solnoto.net.huaweimainActivityMode", 1)
            intent.putExtra("solnoto.net.huaweimainActivitySection", sectionType)
            return intent
        }

        fun createSectionIntent(context: Context, sectionType: SectionDestination): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", 104)
            intent.putExtra("solnoto.net.huaweimainActivityMode", 0)
            intent.putExtra("solnoto.net.huaweimainActivitySection", sectionType.position)
            return intent
        }

        /**
         * Starts the activity itself instead of returning the intent, unlike the other builders.
         */
        fun createSearchIntent(context: Context, query: String?) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EXTRA_SEARCH_TEXT", query)
            intent.putExtra("com.app.EXTRA_START_ID", 103)
            context.startActivity(intent)
        }
    }
}
