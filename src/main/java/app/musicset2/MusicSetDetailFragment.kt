/*
 * Shows one music set as a track list with a header holding the cover image, title, track count
 * and size, plus an options menu for download, cancel and share. onViewCreated builds a
 * MusicSetDetailPresenter, attaches this fragment as its MusicSetView and hands it either a bean
 * or a URL taken from the arguments. The presenter then calls the view methods here, which update
 * header views, menu items, toasts, dialogs and the download service. The presenter is detached in
 * onPause and attached again in onResume. Menu items stay null until onCreateOptionsMenu runs, so
 * refresh and setFavorite keep their state in sharePending and isFavorite for the menu to apply
 * later.
 */
package app.musicset2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.audio.io.TrackDatabase
import app.bundle.putContentType
import app.common.appFromContext
import app.common.appFromFragment
import app.data.playlist.PlaylistLocalSource
import app.di.modules.AndroidContextModule
import app.di.provider.EventLoggerFactory
import app.di5.ComponentFactory
import com.squareup.picasso.Callback
import app.model.MusicSetLoader
import app.musicset.MusicSetDownloader
import app.playback2.OnlineMusicSet
import app.playback2.SourceSession
import app.playlist.PlaylistSyncRepository
import app.playlist.store.SqlPlaylistStore
import app.resources.ToolUtils
import app.share.ShareHelper
import app.tracklist.adapter.TrackListAdapter2
import app.utils.StringUtils
import com.app.Track
import app.musicset.DeletePlaylistDialog
import app.musicset.MusicSetDialog as MusicSetDownloadDialog
import com.app.feed.model.MusicSetBean
import com.app.services.downloader.service.DownloadService
import com.app.ui.fragments.TrackListFragment as BaseMusicListFragment
import app.net.hasMore
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

class MusicSetDetailFragment : BaseMusicListFragment(), MusicSetView {

    /**
     * Null until onViewCreated runs, so calls through ?. do nothing before that.
     */
    private var presenter: MusicSetDetailPresenter? = null

    private var sizeView: TextView? = null
    private var imageView: ImageView? = null
    private var gradientView: View? = null
    private var titleView: TextView? = null
    private var tracksCountView: TextView? = null
    private var rootView: View? = null
    private var downloadItem: MenuItem? = null
    private var cancelItem: MenuItem? = null
    private var shareItem: MenuItem? = null
    /**
     * Set by refresh when the share item does not exist yet; onCreateOptionsMenu reads it to show
     * the item once the menu is built.
     */
    private var sharePending: Boolean = false
    /**
     * Last value given to setFavorite, kept so onCreateOptionsMenu can apply it again to freshly
     * built menu items.
     */
    private var isFavorite: Boolean = false

    /**
     * Stays -1 until showAlbum sets it or restoreState reads a saved value; logOnlineContentType
     * uses whatever value it holds at call time.
     */
    private var musicSetId = -1L

    lateinit var share: ShareHelper

    /**
     * Inflates the header with a null parent, so it is attached nowhere until addMusicSet passes
     * it to adapter.addHeader. The image starts on the default drawable and the gradient starts
     * invisible; playMusicSet reveals them only after a cover loads.
     */
    private fun inflateHeader() {
        rootView = layoutInflater.inflate(
            R.layout.fragment_musicset_detail,
            null
        )
        // A local copy lets the compiler smart-cast, which the mutable property would not allow.
        val rootView = rootView

        if (rootView != null) {
            sizeView = rootView.findViewById(R.id.musicSetAllSize)
            val image = rootView.findViewById<ImageView>(R.id.musicSetList_image)
            image.setImageResource(R.drawable.ic_musicset_default_image)
            imageView = image
            val gradient = rootView.findViewById<View>(R.id.gradient)
            gradient.visibility = View.INVISIBLE
            gradientView = gradient
            titleView = rootView.findViewById(R.id.musicSetList_name)
            tracksCountView = rootView.findViewById(R.id.musicSetList_tracksCount)
        }
    }

    /**
     * The parcelable bean takes precedence, and the URL is read only when the "extra_musicsetbean"
     * key holds no bean. If neither key was set, setMusicSetId receives null. This must run after
     * the presenter is assigned, or the argument is lost.
     */
    private fun readArguments() {
        val bean = requireArguments().getParcelable<MusicSetBean>("extra_musicsetbean")
        if (bean == null) {
            val musicSetUrl = requireArguments().getString("extra_musicset_url")
            if (presenter != null) {
                presenter!!.setMusicSetId(musicSetUrl)
            }
        } else {
            presenter?.onMusicSetInfoReceived(bean)
        }
    }

    /**
     * A null bundle means first creation, so musicSetId keeps -1; a bundle without the key yields
     * 0 from getLong.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            musicSetId = savedInstanceState.getLong("musicSetId")
        }
    }

    /**
     * Both the delete and the download dialogs are shown under the same tag on the parent fragment
     * manager.
     */
    private fun showDialog(dialog: DialogFragment) {
        val fragmentManager = parentFragmentManager
        dialog.show(fragmentManager, "MusicSetDialog")
    }

    /**
     * Called from the cover-load success callback with the bean's displayTitlePage flag, so the
     * title never appears before a cover has loaded.
     */
    private fun updateTitle(bean: MusicSetBean, visible: Boolean) {
        if (visible) {
            if (titleView != null) {
                titleView!!.visibility = View.VISIBLE
            }
            if (titleView != null) {
                titleView!!.isSelected = true
            }
            if (titleView != null) {
                titleView!!.text = bean.title
            }
        } else {
            if (titleView != null) {
                titleView!!.visibility = View.INVISIBLE
            }
        }
    }

    override fun getMusicSetState(): TrackListAdapter2? = super.trackAdapter

    /**
     * Only the first call, while adapter is still null, builds the adapter and sets the session
     * source; later calls change nothing. The header is added only if initFooter has already
     * inflated it.
     */
    override fun addMusicSet(musicSetBean: MusicSetBean) {
        if (adapter == null) {
            SourceSession.source = (OnlineMusicSet(musicSetBean.id))
            val adapter = TrackListAdapter2(trackItemClickListener, trackConstraintHelper, requireContext())
            if (rootView != null) {
                adapter.addHeader(rootView!!)
            }
            this.adapter = adapter

            attachAdapter(adapter)
        }
    }

    override fun showError(name: String) {
        val dialog = DeletePlaylistDialog.newInstance(name)
        // request code of the dialog result
        dialog.setTargetFragment(this, 106)
        showDialog(dialog)
    }

    /**
     * Server and unknown errors both end up here. Without a context nothing happens; offline shows
     * the no-internet view, and online clears the selection instead.
     */
    private fun checkConnection() {
        val context = context ?: return
        if (!ToolUtils.isNetworkConnected(context)) {
            showNoInternet()
        } else {
            clearSelection()
        }
    }

    override fun showContent() {
        Toast.makeText(
            context,
            resources.getString(R.string.dialog_musicset_text_download_yet),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Shows the tracks_gone_error text with the empty_playlist drawable; showEmptyState and
     * showEmptyError both delegate here.
     */
    override fun hideLoading() {
        showEmptyState(
            R.string.tracks_gone_error,
            R.drawable.empty_playlist,
            null,
            null
        )
    }

    override fun showEmptyState() = hideLoading()

    override fun showEmptyError() = hideLoading()

    override fun showServerError() = checkConnection()

    override fun showUnknownError() = checkConnection()

    /**
     * The footer is removed only while pagination reports more pages.
     */
    override fun showLoading() {
        if (pagination.hasMore()) {
            removeFooterIfPresent()
        }
    }

    override fun showRetry() {
        Toast.makeText(
            context,
            resources.getString(R.string.dialog_musicset_text_download_disible),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * For example, sizeMb 42 gives "42 " followed by the megabyte_abb string. showMessage later
     * reads this text back to fill the download dialog.
     */
    override fun showCount(sizeMb: Int) {
        if (sizeView != null) {
            sizeView!!.visibility = View.VISIBLE
        }
        val size = sizeMb.toString() + " " + resources.getString(R.string.megabyte_abb)
        if (sizeView != null) {
            sizeView!!.text = size
        }
    }

    /**
     * Hides both the download and the cancel item; if the menu is not built yet, nothing changes.
     */
    override fun dismiss() {
        if (downloadItem != null) {
            downloadItem!!.isVisible = false
        }
        if (cancelItem != null) {
            cancelItem!!.isVisible = false
        }
    }

    override fun close() {
        activity?.finish()
    }

    override fun logOnlineContentType() {
        SourceSession.source = (OnlineMusicSet(musicSetId))
    }

    /**
     * The id is passed as a string to cancel, and only when MusicSetDownloader.isSupported() is
     * true; without a context nothing happens.
     */
    override fun openTrack(id: Long) {
        val context = context ?: return
        if (MusicSetDownloader.isSupported()) {
            MusicSetDownloader.getInstance(context).cancel(id.toString())
        }
    }

    /**
     * formatPlural picks one of three strings from the count. The "%d%s" format puts no space
     * between them, so for 5 tracks the text is "5" followed directly by the chosen string.
     */
    override fun openMusicSet(musicSetBean: MusicSetBean) {
        val tracks = ToolUtils.formatPlural(
            musicSetBean.tracksCount, R.string.track,
            R.string.tracks, R.string.tracks2
        )
        tracksCountView?.text = String.format(
            "%d%s",
            musicSetBean.tracksCount, tracks
        )
    }

    /**
     * Subscribes the listener under the set id as a string, then registers that downloader's
     * result receiver with DownloadService so download results reach it.
     */
    override fun showConfirmation(
        musicSetBean: MusicSetBean,
        onMusicSetDownloadListener: MusicSetDownloader.Listener
    ) {
        val context = context ?: return
        val downloader = MusicSetDownloader.getInstance(context)
        downloader.subscribe(onMusicSetDownloadListener, musicSetBean.id.toString())
        DownloadService.registerResultReceiver(context, downloader.resultReceiver)
    }

    /**
     * Returns quietly if there is no context or appFromContext gives null; otherwise passes the
     * repository's isBusy flag along with the tracks and the set id string.
     */
    override fun addTracks(musicSetBean: MusicSetBean, trackSetForLoad: Set<Track>) {
        val context = context ?: return
        val application = appFromContext(context) ?: return
        DownloadService.downloadSet(
            application,
            trackSetForLoad,
            musicSetBean.id.toString(),
            application.component.repository.isBusy
        );
    }

    override fun showAlbum(id: Long) {
        musicSetId = id;
    }

    override fun shareMusicSet(musicSetBean: MusicSetBean) {
        share.shareMusicSet(musicSetBean, requireContext())
    }

    override fun removeMusicSet(musicSetBean: MusicSetBean) {
        DownloadService.cancelSet(requireContext(), musicSetBean.id.toString())
    }

    /**
     * The two items are always opposite: true shows cancel and hides download, false shows
     * download and hides cancel. Before the menu exists, only isFavorite is updated.
     */
    override fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
        if (downloadItem != null) {
            downloadItem!!.isVisible = !favorite
        }
        if (cancelItem != null) {
            cancelItem!!.isVisible = favorite
        }
    }

    /**
     * When online, the dialog gets the current track-count and size texts; if either view is null,
     * toString on the null value yields the text "null". When offline, only a toast is shown.
     */
    override fun showMessage(name: String) {
        val context = requireContext()
        if (ToolUtils.isNetworkConnected(context)) {
            val dialog = MusicSetDownloadDialog.newInstance(name, tracksCountView?.text.toString(), sizeView?.text.toString())
            // request code of the download dialog result
            dialog.setTargetFragment(this, 105)
            showDialog(dialog as MusicSetDownloadDialog)
        } else {
            Toast.makeText(
                context, context.getString(R.string.cannot_download_without_internet_connective),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun setTitle(name: String) {
        activity?.setTitle(name)
    }

    /**
     * If the menu is not built yet, the share item cannot be shown now, so the request is recorded
     * for onCreateOptionsMenu.
     */
    override fun refresh() {
        hideProgress()
        clearSelection() // tracks came: a no-internet view shown before goes
        val item = shareItem
        if (item == null) {
            sharePending = true
        } else {
            shareItem?.isVisible = true
        }
    }

    override fun loadNextPage() {

    }

    /**
     * Stops swipe refresh and shows progress first. The page is loaded in the base class and
     * requested from the presenter only while attached to an activity with a ready view.
     */
    override fun onFooterButtonClicked(page: Int) {
        stopRefreshing()
        showProgress()
        if (activity != null && isViewReady()) {
            loadPage(page)
            presenter?.loadTracks(page)
        }
    }

    override fun hideProgressBar() {
        hideProgress()
    }

    /**
     * Cancels any pending Picasso request on the image view before starting a new one. With an
     * empty URL the default image stays and the title and gradient stay hidden. The content
     * description is set either way.
     */
    override fun playMusicSet(musicSetBean: MusicSetBean) {
        if (imageView == null) {
            return
        }
        Picasso.get().cancelRequest(imageView!!)
        val url = musicSetBean.coverImageUrl
        if (!StringUtils.isEmpty(url)) {
            Picasso.get().load(url)
                .centerCrop().noFade().resizeDimen(R.dimen.dp500, R.dimen.dp230)
                .into(imageView!!, object : Callback.EmptyCallback() {
                    override fun onSuccess() {
                        updateTitle(musicSetBean, musicSetBean.displayTitlePage)
                        if (gradientView != null) {
                            gradientView!!.visibility = View.VISIBLE
                        }
                    }
                })
        }
        imageView!!.contentDescription = musicSetBean.title
    }

    protected override fun onFragmentHidden() {
        super.onFragmentHidden()
    }

    /**
     * Hides the swipe refresh, the more button and the load panel, then inflates the header, which
     * addMusicSet needs before it can attach it.
     */
    protected override fun initFooter() {
        super.initFooter()
        disableSwipeRefresh()
        if (moreButton != null) {
            moreButton!!.visibility = View.GONE
        }
        if (loadPagePanel != null) {
            loadPagePanel!!.visibility = View.GONE
        }
        inflateHeader()
    }

    /**
     * Builds a component with the event logger and Android context modules and injects into this
     * fragment; share is lateinit, so it must be set before shareMusicSet is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComponentFactory.builder()
            .addModule(EventLoggerFactory())
            .addContextModule(AndroidContextModule(context))
            .build()
            .inject(this)
    }

    /**
     * Without setHasOptionsMenu(true), onCreateOptionsMenu is never called and the menu item
     * fields stay null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.musicset_detail_menu, menu)
        downloadItem = menu.findItem(R.id.action_download)
        cancelItem = menu.findItem(R.id.action_cancel)
        shareItem = menu.findItem(R.id.action_share)

        // Applies a refresh that arrived before the menu was built. It also reapplies the last
        // download state passed to setFavorite.
        if (sharePending) {
            shareItem?.isVisible = true
            setFavorite(isFavorite)
        }
    }

    /**
     * The order matters: the presenter is attached and assigned before readArguments, because
     * readArguments reaches it through the field. Saved state is restored before the arguments are
     * read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val musicSetLoader = MusicSetLoader(requireActivity())
        val trackStore = SqlPlaylistStore(
            requireContext().contentResolver,
            TrackDatabase.getInstance(context),
            appFromFragment(this).statsClient
        )
        val presenter = MusicSetDetailPresenter(
            backupManager = appFromFragment(this).backupManager,
            musicSetDetailsRepository = musicSetLoader,
            playlistInteractor = PlaylistSyncRepository(
                trackStore,
                PlaylistLocalSource(
                    TrackDatabase.getInstance(context),
                    requireContext().contentResolver
                ),
                appFromFragment(this).musicProvider
            ),
            eventLogger = eventLogger,
            trackConstraintHelper = trackConstraintHelper,
            sqLiteHelper = appFromFragment(this).sqLiteHelper,
            musicServiceConnection = musicServiceConnection
        )
        presenter.attachView(this)
        this.presenter = presenter

        restoreState(savedInstanceState)
        readArguments()
    }

    /**
     * Calls refreshMusicSetView on the presenter after the base class has handled its own
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.refreshMusicSetView()
    }

    /**
     * Cancelled or failed results are dropped here; the presenter tells the dialogs apart by
     * request codes 105 and 106.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        presenter?.onActivityResult(requestCode, data)
    }

    /**
     * With no presenter, the method returns false, so the item is reported as not handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled = presenter?.onOptionsItemSelected(item.itemId)
        return handled ?: false
    }

    /**
     * The presenter is detached before the base pause and attached again before the base resume.
     */
    override fun onPause() {
        presenter?.detachView()
        super.onPause()
    }

    override fun onResume() {
        presenter?.attachView(this)
        super.onResume()
    }

    /**
     * Keeps musicSetId across recreation; restoreState reads it under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("musicSetId", musicSetId)
    }

    companion object {

        /**
         * Every factory passes its bundle through putContentType with "musicset" before setting it
         * as the fragment's arguments.
         */
        private fun withArguments(arguments: Bundle): MusicSetDetailFragment {
            return MusicSetDetailFragment().apply {
                setArguments(arguments.putContentType("musicset"))
            }
        }

        /**
         * Stores the bean under the key that readArguments checks first.
         */
        fun newInstanceFromBean(musicSetBean: MusicSetBean): MusicSetDetailFragment {
            val bundle = Bundle().apply {
                putParcelable("extra_musicsetbean", musicSetBean)
            }
            return withArguments(bundle)
        }

        /**
         * Stores only the URL, so readArguments takes its setMusicSetId branch.
         */
        fun newInstanceFromUrl(musicSetUrl: String): MusicSetDetailFragment {
            val args = Bundle()
            args.putString("extra_musicset_url", musicSetUrl)
            return withArguments(args)
        }
    }

}
