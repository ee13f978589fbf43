/*
 * Shows either the user's playlists or a sectioned list of tracks in one RecyclerView, and swaps
 * between a PlaylistAdapter and a MultiTypeTrackAdapter when the presenter calls showPlaylists or
 * showTracks. onCreate builds the presenter and its repository chain. The presenter is attached in
 * onStart and detached in onStop, and playlists are reloaded in both onStart and onResume.
 * Long-press drag is handled by an ItemTouchHelper, while a raw touch listener tracks whether the
 * finger is over the delete button; on drop, the row is deleted or moved through the presenter.
 * The track click listener and score rule setters must run before the first showPlaylists or
 * showTracks, because both fields are lateinit.
 */
package app.ui.host

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.MultiTypeTrackAdapter
import app.audio.io.TrackDatabase
import app.common.app
import app.data.playlist.PlaylistLocalSource
import app.dialog.DialogManager
import app.dialog2.TrackDialogActions
import app.dialog2.TrackDialogPresenter
import app.filter.TrackScoreRule
import app.modules.ProviderModule
import app.player.clicktrack.ForwardingClickListener
import app.player.clicktrack.TrackItemClickListener as TrackItemClickHandler
import app.player.clicktrack.TrackItemClickListener
import app.playback2.MediaCategory
import app.playback2.Playlist
import app.playlist.PlaylistSyncRepository
import app.playlist.api.PlaylistLoader
import app.playlist.store.SqlPlaylistStore
import app.playlist5.TypedItem
import app.playlistpage.presenter.PlaylistsPresenter
import app.resources.Logger
import app.resources.ToolUtils
import app.ui.playlist.PlaylistAdapter
import app.ui.playlist.TrackCountFormatter
import app.player.track.CreatePlaylistDialog
import app.playlistpage.contract.DragDelegate
import app.playlistpage.contract.PlaylistPresenter
import app.playlistpage.contract.PlaylistScreen
import app.playlistpage.contract.PlaylistView
import com.app.Track
import com.app.playlist_detail.presentation.view.PlaylistDetailActivity
import com.app.ui.activity.MainActivity
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import solnoto.net.huawei.R

class PlaylistContentFragment : Fragment(), PlaylistView,
    PlaylistScreen {
    /**
     * Sets GONE only after the shrink-and-fade animation ends, so the animation stays visible
     * until it finishes.
     */
    class FadeOutListener(private val view: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }

    /**
     * Sets VISIBLE as soon as the animation starts, so the grow animation can be seen from its
     * first frame.
     */
    class FadeInListener(private val view: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            view.visibility = View.VISIBLE
        }
    }

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var searchField: AutoCompleteTextView? = null
    private var adPlaceView: View? = null
    private var deleteButton: ImageView? = null

    /**
     * Set by processTouch. It is true only while the pointer is inside the widened delete-button
     * area, not whenever a row is being dragged. On drop, it decides between delete and move.
     */
    var isDragging = false
        private set

    private var adapter: PlaylistAdapter? = null
    private var trackSectionAdapter: MultiTypeTrackAdapter<TypedItem, RecyclerView.ViewHolder>? = null
    private var presenter: PlaylistPresenter? = null
    private var dragDelegate: DragDelegate? = null
    private var adHeight = 0
    /**
     * Holds the list's top padding from the layout, captured once in setupRecyclerView.
     * showPlaylists restores it after showTracks has set the padding to 0.
     */
    private var paddingTop = 0
    /**
     * Must be set through setTrackDownloadHelper before prepareTrackAdapter runs; otherwise
     * reading it throws.
     */
    private lateinit var trackConstraintHelper: TrackScoreRule
    private lateinit var trackItemClickListener: TrackItemClickListener
    private var trackQueue: TrackDialogActions<Track>? = null
    private var disposables: DialogManager? = null
    /**
     * Kept so removeSearchListener can detach the same watcher instance it added.
     */
    private var searchTextWatcher: TextWatcher? = null

    private val actionListener = PlaylistAdapter.OnCreateClickListener { refreshPlaylists() }

    /**
     * Emits the field's current text right away, then every later change. For example, with "ro"
     * in the field, typing "c" gives "ro" and then "roc". If the field or its text is null,
     * nothing is emitted and no watcher is added.
     */
    private fun attachSearchListener(emitter: ObservableEmitter<String>) {
        val query = searchField?.let { field -> field.text?.toString() }
        if (query != null) {
            emitter.onNext(query)
            searchTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(searchQuery: CharSequence, start: Int, count: Int, after: Int) {
                    /*no-op*/
                }

                override fun onTextChanged(searchQuery: CharSequence, start: Int, before: Int, count: Int) {
                    emitter.onNext(searchQuery.toString())
                }

                override fun afterTextChanged(s: Editable) {}
            }.also { listener -> searchField?.addTextChangedListener(listener) }
        }
    }

    /**
     * Clears searchField as well. The next searchQueryStream call sets it again from the activity.
     */
    private fun removeSearchListener() {
        searchTextWatcher?.let { watcher ->
            searchField?.removeTextChangedListener(watcher)
        }
        searchField = null
    }

    private fun clearConcatAdapter() {
        trackSectionAdapter?.clear()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireContext())
        itemTouchHelper = ItemTouchHelper(touchCallback).also {
            it.attachToRecyclerView(recyclerView)
        }
        recyclerView?.let { list ->
            paddingTop = list.paddingTop
            list.layoutManager = layoutManager
            list.setOnTouchListener { view, event ->
                processTouch(
                    view,
                    event
                )
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs here rather than in onCreateView, so the presenter exists before onStart attaches
        // the view.
        initDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_playlists, container, false)
        recyclerView = rootView.findViewById<View>(R.id.list) as RecyclerView
        deleteButton = rootView.findViewById<ImageView>(R.id.button_delete_playlist)?.apply {
            // The button starts hidden and only appears through showDeleteButton.
            visibility = View.GONE
        }
        setupRecyclerView()
        activity?.run {
            val view = requireActivity().findViewById<View?>(R.id.adPlace)
            if (view != null && view.visibility == View.VISIBLE) {
                adHeight = view.height
            }

            adPlaceView = view
        }
        // Listens for a child fragment result keyed "CreatePlaylist". Only a bundle whose
        // "isCreated" is true reattaches the drag delegate and reloads the list.
        childFragmentManager.setFragmentResultListener(
            "CreatePlaylist",
            this
        ) { _, bundle ->
            if (bundle.getBoolean("isCreated")) {
                dragDelegate?.attach(this)
                presenter?.loadPlaylists()
            }
        }
        return rootView
    }

    override fun onPause() {
        // Paired with the attach in onResume, so the delegate is bound only while the fragment is
        // resumed.
        dragDelegate?.detach()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        dragDelegate?.attach(this)
        presenter?.loadPlaylists()
    }

    override fun onStart() {
        presenter?.run {
            // The view is attached before loadPlaylists, so the presenter's callbacks can reach
            // this fragment.
            attachView(this@PlaylistContentFragment)
            loadPlaylists()
        }
        super.onStart()
    }

    override fun onStop() {
        presenter?.detachView()
        super.onStop()
    }

    /**
     * Creates the track adapter once and reuses it afterwards. Track clicks go to
     * trackItemClickListener, and playlist clicks inside it go to onPlaylistSelected. The adapter
     * is cleared on every call, so both showPlaylists and showTracks start from an empty track
     * section.
     */
    private fun prepareTrackAdapter() {
        if (trackSectionAdapter == null) {
            val clickListener =
                ForwardingClickListener(
                    trackItemClickListener, PlaylistAdapter.PlaylistClickListener { playlist -> onPlaylistSelected(playlist) }
                )
            trackSectionAdapter = MultiTypeTrackAdapter(clickListener, trackConstraintHelper)
        }
        clearConcatAdapter()
    }

    private fun setTopPadding(i: Int) {
        // Only the top is set; left, right and bottom padding are forced to 0.
        recyclerView?.setPadding(0, i, 0, 0)
    }

    private fun refreshPlaylists() {
        presenter?.onActionClicked()
    }

    private val touchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        // The row picked up at drag start. It is cleared after each drop, so a drop with no picked
        // row returns early.
        private var selectedHolder: PlaylistAdapter.PlaylistViewHolder? = null
        // The data index the dragged row had when picked up, or before its latest swap. At drop it
        // is compared with the row's final index to decide whether a move happened.
        private var selectedPosition = 0

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only playlist rows (view type 1) can be dragged, in any direction.
            return if (viewHolder.itemViewType == 1) {
                // Uses only the drag action state, so rows can be dragged but never swiped.
                makeFlag(
                    ItemTouchHelper.ACTION_STATE_DRAG,
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
                )
            } else {
                makeMovementFlags(0, 0)
            }
        }

        // With no delegate set, or with the delegate locked, long-press dragging is off.
        override fun isLongPressDragEnabled(): Boolean {
            val delegate = dragDelegate
            return delegate != null && !delegate.isLocked()
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
        // Adapter positions are turned into data indices with toDataIndex before swapping, because
        // the adapter's positions and its item list need not line up. For example, picking a row
        // at index 2 and passing the row at 3 swaps them and leaves selectedPosition at 2.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            if (viewHolder.itemViewType == 1 && target.itemViewType == 1) {
                adapter?.apply {
                    val dragged = toDataIndex(viewHolder.bindingAdapterPosition)
                    swapItems(dragged, toDataIndex(target.bindingAdapterPosition))
                    selectedPosition = dragged
                }
            }
            return true
        }

        // State DRAG means a pickup: the presenter is told, the row is dimmed and its start index
        // is recorded. State 0 means the drop: dragging stops, the row is restored, and then it is
        // deleted if the pointer was over the delete button, or moved if its index changed.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, i: Int) {
            super.onSelectedChanged(viewHolder, i)
            if (i == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (viewHolder != null && viewHolder.itemViewType == 1) {
                    val adapter = adapter ?: return
                    selectedHolder = viewHolder as? PlaylistAdapter.PlaylistViewHolder
                    selectedHolder?.let {
                        presenter?.startDrag(it.playlistId)
                        it.dim()
                        selectedPosition = adapter.toDataIndex(it.bindingAdapterPosition)
                    }
                }
            } else if (i == 0) {
                presenter?.stopDrag()
                val holder = selectedHolder ?: return
                holder.restore()

                adapter?.run {
                    val adapterPosition: Int = holder.bindingAdapterPosition
                    when {
                        isDragging -> {
                            // Dropped on the delete button.
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                val position =
                                    toDataIndex(adapterPosition)
                                // Assumes the item at a playlist row's data index is a
                                // MediaCategory; the cast throws otherwise.
                                val category = getItems()[position] as MediaCategory
                                presenter?.deletePlaylist(category, position)
                            }
                        }

                        // Continuing the swap example: the row now sits at index 3 while
                        // selectedPosition is 2. They differ, so movePlaylist gets 3. A drop at
                        // the start index sends nothing.
                        adapterPosition != RecyclerView.NO_POSITION && selectedPosition != toDataIndex(
                            adapterPosition
                        ) -> {
                            val newPosition = toDataIndex(adapterPosition)
                            // Skips negative indices from toDataIndex, so no move is sent for
                            // them.
                            if (newPosition >= 0) {
                                presenter?.movePlaylist(holder.playlistId, newPosition)
                            }
                        }
                    }
                }
                selectedHolder = null
            }
        }
    }

    private fun processTouch(view: View?, event: MotionEvent): Boolean {
        // Only move events are checked. Because isTouchOnDeleteButton requires isDragging to be
        // false, the enlarge and the vibration fire once per entry into the area, not on every
        // move.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            if (isTouchOnDeleteButton(event)) {
                isDragging = true
                enlargeDeleteButton()
            } else if (isTouchLeavingDeleteButton(event)) {
                isDragging = false
                shrinkDeleteButton()
            }
        }
        return false
    }

    private fun isTouchOnDeleteButton(event: MotionEvent): Boolean {
        val deleteBtn = deleteButton
        // isShown keeps a hidden button from catching the pointer.
        return deleteBtn != null && deleteBtn.isShown && !isDragging && isPointInView(
            event.x,
            event.y,
            deleteBtn
        )
    }

    private fun isTouchLeavingDeleteButton(event: MotionEvent): Boolean {
        return isDragging && !isPointInView(
            event.x,
            event.y,
            deleteButton
        )
    }

    /**
     * Widens the view's bounds by hitMargin on every side. For example, with left 500, right 600
     * and hitMargin 300, any x from 200 to 900 counts as inside. A null view never matches.
     */
    private fun isPointInView(x: Float, y: Float, view: View?): Boolean {
        if (view == null) return false
        val left = (view.left - hitMargin).toFloat()
        val right = (view.right + hitMargin).toFloat()
        val top = (view.top - hitMargin).toFloat()
        val bottom = (view.bottom + hitMargin).toFloat()
        return isInRange(x, left, right) && isInRange(y, top, bottom)
    }

    private fun isInRange(value: Float, min: Float, max: Float): Boolean {
        // Both bounds are inclusive. A range whose min is above its max matches nothing.
        return !(min > max) && min <= value && value <= max
    }

    private fun enlargeDeleteButton() {
        deleteButton?.let { v ->
            v.animate().scaleX(1.3f).start()
            v.animate().scaleY(1.3f).start()
        }
        context?.run {
            // Skipped when the fragment has no context.
            ToolUtils.vibrate(this, 10)
        }
    }

    private fun shrinkDeleteButton() {
        deleteButton?.let { v ->
            v.animate().scaleX(1f).start()
            v.animate().scaleY(1f).start()
        }
    }

    override fun setTitle(title: String) {
        // The title goes into the track list as its own item; it does not set a toolbar title.
        trackSectionAdapter?.appendItem(title)
    }

    override fun showCreatePlaylistDialog() {
        CreatePlaylistDialog()
            .show(childFragmentManager, TAG)
    }

    /**
     * Builds the playlist store and the local source, each from TrackDatabase.getInstance, and
     * combines them with the app's musicProvider in a PlaylistSyncRepository. That repository
     * feeds PlaylistsPresenter. The fragment itself is then injected through the app component.
     */
    private fun initDependencies() {
        val app = requireContext().app
        val context = requireContext()
        val contentResolver = context.contentResolver
        val db: TrackDatabase = TrackDatabase.getInstance(context)
        val statsClient = app.statsClient
        val playlistStore =
            SqlPlaylistStore(contentResolver, db, statsClient)
        val database: TrackDatabase = TrackDatabase.getInstance(context)
        val resolver = context.contentResolver
        val localSource = PlaylistLocalSource(database, resolver)
        val favoritesStore = app.musicProvider
        trackQueue = TrackDialogPresenter(parentFragmentManager)
        val repository =
            PlaylistSyncRepository(
                playlistStore,
                localSource,
                favoritesStore
            )
        val loader = PlaylistLoader(context)
        val backupManager = app.backupManager
        val connection = app.eventLogger
        presenter = PlaylistsPresenter(repository, loader, backupManager, connection)
        disposables = app.dataHolder
        val component = app.component
        component.createComponentInjector(ProviderModule(context))
            .inject(this)
    }

    override fun showPlaylists() {
        prepareTrackAdapter()
        recyclerView?.apply {
            // Swaps only when another adapter is showing, so repeated calls keep the scroll state.
            // The top padding is put back because showTracks set it to 0.
            if (adapter != this@PlaylistContentFragment.adapter) {
                swapAdapter(this@PlaylistContentFragment.adapter, false)
                setTopPadding(this@PlaylistContentFragment.paddingTop)
            }
        }
    }

    override fun updatePlaylists(playlists: List<TypedItem>) {
        // Appends rather than replaces. Callers rely on prepareTrackAdapter having cleared the
        // adapter first.
        trackSectionAdapter?.addItems(playlists)
    }

    override fun hideDeleteButton() {
        deleteButton?.let { v ->
            v.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(300)
                .setListener(FadeOutListener(v))
        }
    }

    override fun showDeleteButton() {
        deleteButton?.let { v ->
            v.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(300)
                .setListener(FadeInListener(v))
        }
    }

    override fun navigateToPlaylist(playlistDto: MediaCategory) {
        PlaylistDetailActivity.Companion.start(
            requireContext(), playlistDto
        )
        // Passing 0, 0 turns off the activity transition animation for this navigation.
        requireActivity().overridePendingTransition(0, 0)
    }

    fun setDragDelegate(delegate: DragDelegate?) {
        dragDelegate = delegate
    }

    fun setTrackDownloadHelper(trackDownloadHelper: TrackScoreRule) {
        trackConstraintHelper = trackDownloadHelper
    }

    fun setTrackItemClickListener(trackItemClickListener: TrackItemClickHandler) {
        this.trackItemClickListener = trackItemClickListener
    }

    override fun showTracks() {
        prepareTrackAdapter()
        recyclerView?.apply {
            if (adapter != trackSectionAdapter) {
                swapAdapter(trackSectionAdapter, false)
                setTopPadding(0)
            }
        }
    }

    /**
     * The index is passed to the adapter exactly as the presenter gives it.
     */
    override fun removePlaylist(i: Int) {
        Logger.debug(TAG, "remove playlist $i")
        adapter?.removeItem(i)
    }

    private fun onPlaylistSelected(playlist: MediaCategory) {
        presenter?.onPlaylistClicked(playlist)
    }

    override fun showUndoMessage(playlist: Playlist, playlistTracks: List<Track>) {
        Logger.debug(TAG, "showUndoMessage ${playlist.name}")
        // The undo action hands the removed playlist and its tracks back to the presenter. After
        // LENGTH_LONG passes with no tap, nothing more is sent from here.
        Snackbar.make(
            requireView(),
            getString(R.string.playlist_remove_snackbar_text, playlist.name),
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.playlist_remove_snackbar_action) { view ->
                undoPlaylistRemoval(playlist, playlistTracks, view)
            }
            .show()
    }

    private fun undoPlaylistRemoval(playlist: Playlist, playlistTracks: List<Track>, view: View) {
        Logger.debug(TAG, "decline tmp removing ${playlist.name}")
        presenter?.restorePlaylist(playlist, playlistTracks)
    }

    override fun setItems(items: List<MediaCategory>) {
        // Builds the playlist adapter on the first call only and sets it on the list directly.
        // Later calls just replace its items. The drag delegate is told after each load.
        adapter = adapter ?: run {
            val context = requireContext()
            val trackCountFormatter = TrackCountFormatter(context)
            PlaylistAdapter(
                trackCountFormatter, actionListener
            ).also { adapter ->
                adapter.setClickListener { playlist -> onPlaylistSelected(playlist) }
                recyclerView?.adapter = adapter
            }
        }
        adapter?.run {
            setItems(items)
        }
        dragDelegate?.onItemsLoaded()
    }

    override fun searchQueryStream(): Observable<String> {
        // Throws if the host activity is not a MainActivity. Each subscription adds its own
        // watcher and emits the current text. Disposing removes the watcher and clears
        // searchField.
        searchField = (requireActivity() as MainActivity).atvSearch
        return Observable.create<String> { emitter -> attachSearchListener(emitter) }
            .doOnDispose { removeSearchListener() }
    }

    companion object {
        private const val TAG: String = "PlaylistContentFragment"
        /**
         * Computed once for the class and used by isPointInView as the extra margin around the
         * delete button.
         */
        private val hitMargin = ToolUtils.dpToPx(100)
    }
}
