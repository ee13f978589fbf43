/*
 * Shows one playlist's tracks and lets the user reorder them, rename the playlist, toggle its
 * download switch, search within it or delete it, acting as the view that a
 * PlaylistDetailPresenter drives. onCreate reads the playlist id, title and download flag from the
 * launch intent, builds the toolbar and track list, then wires stores, repositories and a track
 * adder into the presenter and attaches itself. The integer viewState (list, edit or search)
 * decides what menu clicks, back presses and onPrepareOptionsMenu do, and the presenter switches
 * it through toggleEditMode, showEditDoneButton and closeSearch. Edits to the name field, the
 * switch or the adapter go through changeCallback, which is set only between onResume and onPause;
 * it sets editDone and reveals the state menu item.
 */
package com.app.playlist_detail.presentation.view

import adapter.TrackListAdapter
import app.analytics.AnalyticsLogger
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.DriveBackupManager
import com.app.Track
import com.app.data.source.PlaylistContract
import com.app.data.source.PlaylistUserInfo
import com.app.ui.fragments.ZNPlayerFragmentActivity
import app.common.appFromActivity
import app.playlistdetail.PlaylistDetailPresenterContract
import app.playlistdetail.PlaylistDetailView
import app.audio.io.TrackDatabase
import app.data.playlist.PlaylistLocalSource
import app.lyrics3.FallbackLyricsStore
import app.lyrics3.LyricsFetcher
import app.lyrics3.LyricsRepository
import net.solnoto.mobile.ui.player.MiniPlayerView
import net.solnoto.mobile.ui.widget.CompositeToolbar
import util.params.ParameterHolder
import app.playback2.MediaCategory
import app.playback2.OfflinePlaylist
import app.playback2.SourceSession
import app.rx.PlaylistDetailPresenter
import app.playlist.PlaylistSyncRepository
import app.playlist.PlaylistTrackAdder
import app.playlist.TrackFavoriteRepository
import app.filter.TrackScoreRule
import app.playlist4.PlaylistTracksSource
import app.playlist.store.SqlPlaylistStore
import app.db.tasks.PlaylistTrackStore
import app.db.tasks.TrackLyricsRepository
import app.resources.Logger
import app.resources.ToolUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import solnoto.net.huawei.R

/**
 * Implements PlaylistDetailView, so the presenter reads tracks and playlist info from here and
 * pushes list, loading, search and dialog updates back.
 */
class PlaylistDetailActivity : ZNPlayerFragmentActivity(), PlaylistDetailView {
	private var playlistId: Long = 0
	private var playlistTitle: String? = null
	/**
	 * Initial switch value from the intent; setPlaylistInfo falls back to it when given null info.
	 */
	private var needDownloadOption = false

	private var presenter: PlaylistDetailPresenterContract? = null

	private var adapter: TrackListAdapter? = null
	private var stateMenuItem: MenuItem? = null
	private var deleteMenuItem: MenuItem? = null
	private var searchMenuItem: MenuItem? = null
	private var closeSearchMenuItem: MenuItem? = null

	private var advertBar: View? = null
	private var emptyMessage: LinearLayout? = null
	private var loadingIndicator: ProgressBar? = null

	/**
	 * Despite the isEditMode accessor, this records whether the user changed something since the
	 * last mode switch; changeCallback sets it and updateEditState clears it.
	 */
	private var editDone = false

	private var toolbar: CompositeToolbar? = null

	private var changeCallback: ChangeCallback? = null

	private var miniPlayer: MiniPlayerView? = null

	private var playlistNameInput: EditText? = null
	private var needDownloadSwitch: SwitchCompat? = null
	private var trackList: RecyclerView? = null
	private var playlistOptions: LinearLayout? = null
	private var searchInput: EditText? = null

	/**
	 * One of STATE_LIST, STATE_EDIT or STATE_SEARCH; read by the presenter through state.
	 */
	private var viewState = 0

	/**
	 * The same instance must be passed to unsubscribe in onDestroy, so it is kept in a field.
	 */
	private var browserCallback: MediaBrowserCompat.SubscriptionCallback = PlaylistBrowserCallback()

	/**
	 * Lets the adapter report reorders and similar edits through the same change path as the text
	 * field and switch.
	 */
	private val trackChangeListener: TrackListAdapter.ChangeListener = object : TrackListAdapter.ChangeListener { override fun onBeforeChange() {
		changeCallback?.onChanged()
	} }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_playlist_detail)
		// Subscribes before the presenter is built; onDestroy unsubscribes from the same root id.
		mediaBrowser?.subscribe(MEDIA_ROOT_ID, browserCallback)
		viewState = STATE_LIST

		editDone = false

		needDownloadSwitch = findViewById(R.id.need_download_option)
		playlistOptions = findViewById(R.id.playlist_options)
		trackList = findViewById(R.id.track_list)
		loadingIndicator = findViewById(R.id.loadingIndicator)
		emptyMessage = findViewById(R.id.emptyPlaylistMessage)
		miniPlayer = findViewById(R.id.mini_player)
		val relativeLayout = findViewById<RelativeLayout>(R.id.adPlace)
		adContainer = relativeLayout
		advertBar = findViewById(R.id.advert_bar)

		val app = appFromActivity(this)
		// Must run before setupToolbar and setupTrackList, which use playlistTitle and playlistId.
		readIntentExtras()
		setupToolbar()
		setupTrackList()

		// playlistNameInput is assigned inside setupToolbar, so this has to follow it; the text
		// watcher is added only further down, so filling in the initial name does not count as a
		// change.
		playlistNameInput?.setText(playlistTitle)
		needDownloadSwitch?.isChecked = needDownloadOption

		//Presenter initialization
		val sqlStore = SqlPlaylistStore(
			contentResolver,
			TrackDatabase.getInstance(this),
			app.trackEventAnalyticsLogger
		)
		val localSource = PlaylistLocalSource(
			TrackDatabase.getInstance(this),
			contentResolver
		)
		// adSource, downloadManager and mediaSource come from the base activity and are
		// force-unwrapped, so they must be set by the time super.onCreate returns.
		val trackWriteRepository = createTrackLyricsRepository(contentResolver, TrackDatabase.getInstance(this), createLyricsRepository(adSource!!))
		val adder = createPlaylistTrackAdder(trackWriteRepository, downloadManager!!, mediaSource!!, adSource!!)
		val syncRepository = PlaylistSyncRepository(sqlStore, localSource, adder)
		val detailPresenter = PlaylistDetailPresenter(
			playlistId,
			syncRepository,
			PlaylistTracksSource(this),
			downloadManager!!,
			resources,
			mediaBrowser!!,
			app.component.tracklistUpdatePlayer
		)
		// Attaching after every view field is assigned lets the presenter call back into the view
		// at once.
		detailPresenter.attachView(this)
		presenter = detailPresenter

		// Event listeners

		playlistNameInput?.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(s: Editable) {
				changeCallback?.onChanged()
			}
		})

		needDownloadSwitch?.setOnCheckedChangeListener { _, _ ->
			changeCallback?.onChanged()
		}

	}

	private fun setupToolbar() {
		val compositeToolbar: CompositeToolbar = findViewById(R.id.toolbar)
		// The layer keys SEARCH_FIELD and EDIT_FIELD are what showLayer and hideLayer later use to
		// toggle these two layouts.
		compositeToolbar.addLayer(R.layout.search_field, SEARCH_FIELD)
		compositeToolbar.addLayer(R.layout.edit_field, EDIT_FIELD)
		toolbar = compositeToolbar
		setSupportActionBar(compositeToolbar)

		searchInput = findViewById(R.id.atvSearch)
		playlistNameInput = findViewById(R.id.input_playlist_name)
		// One listener serves both fields and tells them apart by view id, opening the keyboard
		// for whichever was tapped.
		val fieldClickListener = View.OnClickListener { v ->
			val inputId = v.id
			if (inputId == R.id.atvSearch) {
				ToolUtils.showKeyboard(searchInput)
			} else if (inputId == R.id.input_playlist_name) {
				ToolUtils.showKeyboard(playlistNameInput)
			}
		}
		searchInput?.setOnClickListener(fieldClickListener)
		playlistNameInput?.setOnClickListener(fieldClickListener)

		val actionBar = supportActionBar
		if (actionBar != null) {
			actionBar.title = playlistTitle
			actionBar.setDisplayHomeAsUpEnabled(true)
			actionBar.setDisplayShowHomeEnabled(true)
		}
	}

	private fun setupTrackList() {
		val layoutManager = LinearLayoutManager(this)
		trackList?.layoutManager = layoutManager
		trackList?.itemAnimator = DefaultItemAnimator()
		// Marks this offline playlist as the current playback source; onResume sets it again in
		// case another screen changed it.
		SourceSession.source = OfflinePlaylist(playlistId)

		val adapter = TrackListAdapter(
			playerSettings!!,
			mediaSource!!,
			this
		)
		adapter.setChangeListener(trackChangeListener)
		adapter.setHasStableIds(false)
		trackList?.adapter = adapter

		// Long-press drag is disabled in the callback, so the adapter gets the helper to start
		// drags itself.
		val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
		itemTouchHelper.attachToRecyclerView(trackList)
		adapter.setTouchHelper(itemTouchHelper)
		this.adapter = adapter
	}

	private var itemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
		override fun isLongPressDragEnabled(): Boolean {
			return false
		}

		override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
			// items of view type -1 can't be moved
			if (viewHolder.itemViewType == -1) return 0
			return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
		}

		override fun onMove(
			recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
		): Boolean {
			val adapter = this@PlaylistDetailActivity.adapter ?: return false

			// Neither the dragged row nor its target may be a section header, so tracks can never
			// cross into a header slot.
			if (adapter.isSectionPosition(viewHolder.bindingAdapterPosition)
				|| adapter.isSectionPosition(target.bindingAdapterPosition)) {
				return false
			}

			// Returning true tells ItemTouchHelper the move happened so the drag keeps following
			// the finger.
			adapter.moveTrack(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
			return true
		}

		override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
		}
	}

	private fun isCustomPlaylist() = PlaylistContract.isCustomPlaylistId(playlistId)

	private fun showSearchKeyboard() {
		ToolUtils.showKeyboard(searchInput)
	}

	private fun hideSearchKeyboard() {
		ToolUtils.hideKeyboard(searchInput)
	}

	/**
	 * In list state the state item shows the edit icon, and in edit state the accept icon; the
	 * presenter decides what each call does with the current view state.
	 */
	private fun handleStateClick() {
		when (viewState) {
			STATE_LIST -> presenter?.onSaveChanges()
			STATE_EDIT -> presenter?.onStart()
			STATE_SEARCH -> presenter?.onSearchStop()
			else -> {
			}
		}
	}

	private fun readIntentExtras() {
		// A missing id becomes -1, which is then used as the playlist id everywhere.
		playlistId = intent.getLongExtra(PLAYLIST_ID, -1)
		playlistTitle = intent.getStringExtra(PLAYLIST_TITLE)
		needDownloadOption = intent.getBooleanExtra(EXTRA_PLAYLIST_DL_OPTION, false)
		// The "open_playlist" event is logged only when the intent carries a title.
		playlistTitle?.let {
			val params = ParameterHolder()
			params.putParam("playlist_name", it)
			adSource?.logEvent("open_playlist", params)
		}
	}

	private fun createLyricsRepository(logger: AnalyticsLogger): LyricsRepository {
		val fetcher = LyricsFetcher(
			logger,
			appFromActivity(this).tokenString
		)
		return LyricsRepository(
			fetcher,
			FallbackLyricsStore(appFromActivity(this).contentResolver),
			appFromActivity(this).gateway
		)
	}

	/**
	 * The adSource passed in as logger, the download manager and the media source fill the backup,
	 * score rule and logger slots of PlaylistTrackAdder, together with app-level logger,
	 * repository and music source.
	 */
	private fun createPlaylistTrackAdder(store: PlaylistTrackStore, backupManager: DriveBackupManager, scoreRule: TrackScoreRule, logger: AnalyticsLogger): TrackFavoriteRepository {
		val eventLogger = appFromActivity(this).trackEventAnalyticsLogger
		val repository = appFromActivity(this).component.repository
		val musicSource = appFromActivity(this).component.musicSource

		return PlaylistTrackAdder(
			store, backupManager, scoreRule, logger, eventLogger, repository, musicSource
		)
	}

	private fun createTrackLyricsRepository(resolver: ContentResolver, database: TrackDatabase, lyricsRepository: LyricsRepository): PlaylistTrackStore = TrackLyricsRepository(
		resolver, database, lyricsRepository)

	override fun onBackPressed() {
		// While editing or searching the activity is not closed; only in list state does it
		// finish, with the exit animation turned off.
		if (handleBackPressed()) return
		super.onBackPressed()
		overridePendingTransition(0, 0)
	}

	fun handleBackPressed(): Boolean {
		// The state is read before the presenter call so that any state change the presenter makes
		// does not affect the result.
		val isFromSearch = state == STATE_EDIT || state == STATE_SEARCH
		presenter?.onPlayPauseClick()
		return isFromSearch
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.playlist_detail_menu, menu)
		// The items are cached so that state changes outside onPrepareOptionsMenu, such as
		// toggleEditMode and closeSearch, can show or hide them directly.
		stateMenuItem = menu.findItem(R.id.state_menu_item)
		deleteMenuItem = menu.findItem(R.id.delete_playlist)
		searchMenuItem = menu.findItem(R.id.search_menu_item)
		closeSearchMenuItem = menu.findItem(R.id.close_search)
		return true
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter?.detachView()
		mediaBrowser?.unsubscribe(MEDIA_ROOT_ID, browserCallback)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {

		when (item.itemId) {
			R.id.state_menu_item -> handleStateClick()
			R.id.search_menu_item -> presenter?.onSearchOpened()
			R.id.close_search -> presenter?.onSearchStop()
			R.id.delete_playlist -> presenter?.onStorageChecked()
			else -> onBackPressed()
		}
		return true
	}

	override fun onPause() {
		super.onPause()
		// Clearing the callback means changes made while the screen is not resumed do not set
		// editDone or reveal the state item.
		changeCallback = null
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		// Every item is hidden first, then the current state turns on only its own items.
		if (searchMenuItem != null) {
			searchMenuItem!!.isVisible = false
		}
		if (stateMenuItem != null) {
			stateMenuItem!!.isVisible = false
		}
		if (deleteMenuItem != null) {
			deleteMenuItem!!.isVisible = false
		}
		if (closeSearchMenuItem != null) {
			closeSearchMenuItem!!.isVisible = false
		}
		when (state) {
			STATE_LIST -> {
				stateMenuItem?.setIcon(R.drawable.ic_edit)
				stateMenuItem?.isVisible = true
				searchMenuItem?.isVisible = true
			}
			STATE_EDIT -> {
				// In edit state the accept item keeps the icon but stays hidden until
				// changeCallback reports the first change.
				stateMenuItem?.setIcon(R.drawable.ic_accept)
				if (isCustomPlaylist()) {
					deleteMenuItem?.isVisible = true
				}
			}
			STATE_SEARCH -> closeSearchMenuItem?.isVisible = true
			else -> {
			}
		}

		return super.onPrepareOptionsMenu(menu)
	}

	override fun onResume() {
		super.onResume()
		presenter?.onReloadRequested()
		SourceSession.source = OfflinePlaylist(playlistId)
		// On the first change after a mode switch (editDone still false) the state item is made
		// visible; later changes only keep editDone true.
		changeCallback = ChangeCallback {
			if (!isEditMode()) {
				stateMenuItem?.let { it.isVisible = true } ?: Logger.log("PlaylistDetailActivity", "Options item \"StateMenu\" is null")
			}
			editDone = true
		}
	}

	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		// Both fields are checked on every touch before normal dispatch, so the touch still
		// reaches its target.
		handleTouch(ev, searchInput)
		handleTouch(ev, playlistNameInput)

		return super.dispatchTouchEvent(ev)
	}

	// hides the keyboard when the user touches outside of the focused field
	private fun handleTouch(event: MotionEvent, text: EditText?) {
		// Only a finger-down event counts, and only while this field has focus and the keyboard is
		// shown; for example a field at (100, 200) sized 300x50 keeps the keyboard for a touch at
		// (150, 220) but hides it for one at (50, 220).
		if (text != null && text.hasFocus() && ToolUtils.keyboardVisible && event.action == MotionEvent.ACTION_DOWN) {
			val location = IntArray(2)
			text.getLocationOnScreen(location)
			val y1 = location[1].toFloat()
			val y2 = y1 + text.height
			val x1 = location[0].toFloat()
			val x2 = x1 + text.width

			val eventX = event.rawX
			val eventY = event.rawY

			if (eventX < x1 || eventX > x2 || eventY < y1 || eventY > y2) {
				ToolUtils.hideKeyboard(text)
			}
		}
	}

	override fun getTracks(): List<Track> {
		// Before setupTrackList runs there is no adapter and an empty list is returned.
		return adapter?.getItems() ?: emptyList()
	}

	override fun getPlaylistInfo(): PlaylistUserInfo {
		return PlaylistUserInfo(
			playlistId,
			needDownloadSwitch?.isChecked ?: false,
			normalizeName(playlistNameInput?.text?.toString() ?: "")
		)
	}

	override fun setPlaylistInfo(info: PlaylistUserInfo?) {
		// Null info restores the values that came with the intent.
		needDownloadSwitch?.isChecked = if (info != null) info.isVisible else needDownloadOption
		playlistNameInput?.setText(if (info == null) playlistTitle else info.name)
	}

	override fun showTracks(newList: List<Track>) {
		// The list is cast, so the caller must pass an ArrayList at runtime.
		adapter?.setItems(newList as ArrayList<Track>)

		// During search the list is not shown directly; the presenter is told to start searching
		// instead.
		if (state != STATE_SEARCH) {
			trackList?.visibility = View.VISIBLE
			emptyMessage?.visibility = View.GONE
			adapter?.notifyDataSetChanged()
		} else {
			presenter?.onSearchStart()
		}
	}

	override fun addSection(sectionTitle: String) {
		adapter?.addTrack(sectionTitle)
		adapter?.notifyDataSetChanged()
	}

	override val state: Int
		get() = viewState

	override fun isEditMode(): Boolean {
		return editDone
	}

	override fun showLoading() {
		loadingIndicator?.visibility = View.VISIBLE
	}

	override fun hideLoading() {
		loadingIndicator?.visibility = View.GONE
	}

	/**
	 * Leaving edit mode copies the typed name into the toolbar title; entering it hides search and
	 * state items until a change is made.
	 */
	override fun toggleEditMode() {
		if (state == STATE_EDIT) {
			deleteMenuItem?.isVisible = false
			stateMenuItem?.isVisible = false
			toolbar?.setTitle(playlistNameInput?.text)
			viewState = STATE_LIST
		} else {
			searchMenuItem?.isVisible = false
			stateMenuItem?.isVisible = false
			viewState = STATE_EDIT
		}
		// updateEditState also rebuilds the menu and clears editDone, so a mode switch starts with
		// no pending changes.
		updateEditState()
	}

	override fun refreshMenu() {
		invalidateOptionsMenu()
	}

	override fun showSearchResults(searchResult: ArrayList<Track>) {
		adapter?.setTracks(searchResult)
		adapter?.notifyDataSetChanged()
	}

	override fun showEmptyState() {
		emptyMessage?.visibility = View.VISIBLE
		trackList?.visibility = View.GONE
	}

	override fun clearTracks() {
		adapter?.resetTracks()
		adapter?.notifyDataSetChanged()
	}

	override fun showToast(resId: Int) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
	}

	override fun close() {
		ToolUtils.hideKeyboard(playlistNameInput)
		finish()
	}

	override fun searchObservable(): Observable<String> {
		// Emits the current search text at once, then each new text; every subscriber adds its own
		// watcher, which is removed when that subscription is cancelled.
		return Observable.create { emitter: ObservableEmitter<String> ->
			val s = searchInput?.text?.toString() ?: ""
			emitter.onNext(s)
			val watcher = object : TextWatcher {
				override fun beforeTextChanged(searchQuery: CharSequence, start: Int, count: Int, after: Int) {}
				override fun onTextChanged(searchQuery: CharSequence, start: Int, before: Int, count: Int) = emitter.onNext(searchQuery.toString())
				override fun afterTextChanged(s: Editable) {}
			}
			searchInput?.addTextChangedListener(watcher)
			emitter.setCancellable { searchInput?.removeTextChangedListener(watcher) }
		}
	}

	override fun clearSearchInput() {
		playlistNameInput?.setText("")
	}

	override fun closeSearch() {
		viewState = STATE_LIST
		// Clearing the text also fires any search watcher still subscribed, emitting an empty
		// query.
		searchInput?.text?.clear()
		toolbar?.hideLayer(
			SEARCH_FIELD,
			true,
			object : CompositeToolbar.ToolbarListener {
				override fun onTransitionEnd(i: Int) {
					hideSearchKeyboard()
					// The state item reappears only after the hide animation ends.
					stateMenuItem?.isVisible = true
				}

				override fun onTransitionStart(i: Int) {}
			})
		closeSearchMenuItem?.isVisible = false
		searchMenuItem?.isVisible = true
		stateMenuItem?.setIcon(R.drawable.ic_edit)
	}

	override fun showEditDoneButton() {
		viewState = STATE_SEARCH
		// Enters search state and slides in the search field; the keyboard opens only after the
		// animation ends.
		toolbar!!.showLayer(
			SEARCH_FIELD,
			true,
			object : CompositeToolbar.ToolbarListener {
				override fun onTransitionEnd(i: Int) {
					showSearchKeyboard()
				}

				override fun onTransitionStart(i: Int) {}
			})
	}

	override val miniPlayerView: MiniPlayerView? get() {
		return miniPlayer
	}

	override fun showRemoveDialog() {
		AlertDialog.Builder(this, R.style.RemovePlaylistAlert)
			.setMessage(R.string.remove_playlist_alert_text)
			.setPositiveButton(R.string.remove_yes) { _, _ -> presenter?.onRemoveConfirmed() }
			.setNegativeButton(R.string.alert_dialog_negative_button_cancel, null)
			.create()
			.show()
	}

	override fun showSaveChangesAlert() {
		AlertDialog.Builder(this)
			.setMessage(R.string.playlist_detail_alert)
			.setPositiveButton(R.string.playlist_detail_alert_yes) { _, _ -> presenter?.onStart() }
			.setNegativeButton(R.string.playlist_detail_alert_no) { _, _ -> presenter?.onDiscardChanges() }
			.setNeutralButton(R.string.playlist_detail_alert_cancel) { dialog, _ -> dialog.dismiss() }
			.show()
	}

	// replaces line breaks and tabs with spaces and trims the result
	private fun normalizeName(s: String): String {
		var value = s
		// Example: "\tMy\nList " becomes " My List " here and "My List" after trimming.
		value = value.replace(Regex("\\n"), " ")
		value = value.replace(Regex("\\t"), " ")

		var from = 0
		var to = value.length - 1
		var startFound = false

		// Walks inward from the start until a character above space, then inward from the end;
		// every char with code up to space, control characters included, is cut.
		while (from <= to) {
			val index = if (startFound) to else from

			val match = value[index].code <= ' '.code
			if (!startFound) {
				if (!match) {
					startFound = true
				} else {
					from++
				}
			} else {
				if (!match) {
					break
				} else {
					to--
				}
			}
		}
		// An empty or all-blank name yields from == to + 1, so an empty string is returned.
		return value.substring(from, to + 1)
	}

	private fun updateEditState() {
		if (state == STATE_EDIT) {
			enterEditState()
		} else {
			exitEditState()
		}
		// The menu is rebuilt after the views change so onPrepareOptionsMenu sees the new state.
		invalidateOptionsMenu()
		editDone = false
	}

	fun enterEditState() {
		// Only custom playlists get the name field and keyboard; other playlists can still be
		// reordered in edit mode.
		if (isCustomPlaylist()) {
			toolbar?.showLayer(EDIT_FIELD, false, null)
			playlistNameInput?.text?.let {
				// Puts the cursor after the last character of the current name.
				playlistNameInput?.setSelection(it.length)
			}
			ToolUtils.showKeyboard(playlistNameInput)
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
		}

		adapter?.setEditMode(true)
		adapter?.notifyDataSetChanged()

		advertBar?.visibility = View.GONE
		playlistOptions?.visibility = View.VISIBLE
	}

	fun exitEditState() {
		// Reverses every view change made by enterEditState.
		advertBar?.visibility = View.VISIBLE
		playlistOptions?.visibility = View.GONE
		toolbar?.hideLayer(EDIT_FIELD, false, null)
		ToolUtils.hideKeyboard(playlistNameInput)

		adapter?.setEditMode(false)
		adapter?.notifyDataSetChanged()
	}

	/**
	 * Only forwards to the default behaviour; it exists so there is a subscription to register and
	 * remove.
	 */
	private class PlaylistBrowserCallback internal constructor() : MediaBrowserCompat.SubscriptionCallback() {
		override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
			super.onChildrenLoaded(parentId, children)
		}
	}

	/**
	 * Declared as a fun interface so onResume can create it from a lambda.
	 */
	fun interface ChangeCallback {
		fun onChanged()
	}

	companion object {
		private const val PLAYLIST_ID = "PLAYLIST_ID"
		private const val PLAYLIST_TITLE = "PLAYLIST_TITLE"
		private const val EXTRA_PLAYLIST_DL_OPTION = "EXTRA_PLAYLIST_DL_OPTION"
		private const val MEDIA_ROOT_ID = "media_root_id"

		/**
		 * Values held in viewState and exposed through state.
		 */
		private const val STATE_LIST = 0
		private const val STATE_EDIT = 1
		private const val STATE_SEARCH = 2

		// keys of the layouts added to the composite toolbar
		private const val SEARCH_FIELD = 1
		private const val EDIT_FIELD = 2

		/**
		 * Puts the category's id, name and download flag into the extras that readIntentExtras
		 * reads back.
		 */
		fun start(context: Context, playlistDto: MediaCategory) {
			val intent = Intent(context, PlaylistDetailActivity::class.java)
			intent.putExtra(PLAYLIST_ID, playlistDto.id)
			intent.putExtra(PLAYLIST_TITLE, playlistDto.name)
			intent.putExtra(EXTRA_PLAYLIST_DL_OPTION, playlistDto.isNeedDownload)
			context.startActivity(intent)
		}
	}
}
