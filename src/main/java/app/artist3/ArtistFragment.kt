/*
 * Shows one artist's tracks as a paged list, with a header image and an activity title taken from
 * the artist of the first loaded track. onCreate reads the artist id and sets up a placeholder
 * picker, and initFooter inflates the header. onViewCreated adds that header to the adapter only
 * if it already exists. createPresenter hands paging to ArtistTracksDataSource, whose batches come
 * back through setTracks. The first non-empty batch fixes the artist, loads its image with Picasso
 * and sets the title, and the header is hidden in landscape.
 */
package app.artist3

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.artist2.ArtistTracksRepository
import app.common.appFromFragment
import app.network.ApiClientFactory
import app.playback2.OnlineArtist
import app.playback2.SourceSession
import app.data.source.ArtistTracksDataSource as AuthorizedApiClient
import app.resources.Logger
import app.resources2.OfferInfo
import app.resources2.RandomResourceProvider
import app.ui.base.BaseContentListFragment
import app.ui.base.ListPresenter
import app.ui.base.ListView
import com.app.Track
import com.app.api.Artist
import com.squareup.picasso.Picasso
import java.util.LinkedList
import solnoto.net.huawei.R

class ArtistFragment : BaseContentListFragment<ListView, ListPresenter<ListView>>(), ArtistTracksView {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these lazies must only be first read from one
     * thread; the client is built on first use from the app's token source.
     */
    private val tokenProvider: AuthorizedApiClient by lazy(LazyThreadSafetyMode.NONE) {
        AuthorizedApiClient(appFromFragment(this).tokenDataSource, ApiClientFactory.apiClient)
    }
    /**
     * Built once and shared with the presenter made in createPresenter.
     */
    private val artistTracksSource: ArtistTracksRepository by lazy(LazyThreadSafetyMode.NONE) {
        ArtistTracksRepository(tokenProvider)
    }
    /**
     * Stays null until initHeaderView runs, so every use checks it first.
     */
    private var headerView: View? = null
    private var artistImage: ImageView? = null
    /**
     * Set on the first non-empty batch so the artist, image and title are applied once, not for
     * each later page.
     */
    private var tracksLoaded: Boolean = false
    private var placeholderProvider: OfferInfo? = null
    /**
     * Zero when no placeholder provider exists; it is used as the Picasso placeholder and error
     * image.
     */
    private var placeholderRes: Int = 0
    private var artistId: Long = 0
    private var artist: Artist? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was built without arguments, so create it
        // through newInstance; a missing key reads as 0.
        artistId = this.requireArguments().getLong("extra_artist_id")
        placeholderProvider = RandomResourceProvider(
            resources,
            R.array.default_artist_images,
            R.drawable.ic_artist_default_1
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = headerView
        if (header != null) {
            // With no adapter the header is silently left out.
            listAdapter?.addHeader(header)
        }
    }

    override fun createPresenter(): ListPresenter<ListView> {
        // Relies on artistId having been read in onCreate before the presenter is created.
        return ArtistTracksDataSource(artistId, artistTracksSource, musicServiceConnection.musicSource)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateHeaderVisibility(newConfig)
    }

    private fun updateHeaderVisibility(config: Configuration) {
        if (headerView != null) {
            // ORIENTATION_LANDSCAPE gives GONE; portrait or undefined gives VISIBLE.
            val newVisibility = if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
            headerView!!.visibility = newVisibility
        }
    }

    override fun getArtist(): Artist? {
        return artist
    }

    override fun getTrackTitles(): Array<String>? {
        val titles = LinkedList<String>()
        // Null when there is no adapter; an empty adapter gives an empty array.
        val adapter = listAdapter ?: return null
        for (track in adapter.getItems() as List<Track>) {
            titles.add(track.title)
        }
        return titles.toTypedArray()
    }

    override fun setTracks(tracks: List<Track>) {
        super.setTracks(tracks)
        if (tracks.isEmpty()) {
            // An empty batch shows the error only if nothing is listed yet, so an empty later page
            // leaves loaded tracks on screen.
            if (this.isListEmpty) {
                showEmptyError()
            }
        } else {
            if (!tracksLoaded) {
                val track = tracks.first()
                applyArtistFromTrack(track)
            }
        }
    }

    override fun refreshContent() {
        // Writes the shared SourceSession source, so playback elsewhere now reads from this
        // artist.
        SourceSession.source = (OnlineArtist(artistId))
    }

    private fun showEmptyError() {
        showEmptyState(R.string.tracks_gone_error, R.drawable.empty_playlist, null, null)
    }

    private fun applyArtistFromTrack(track: Track) {
        // The flag is set before the null check, so a first track with no artist leaves artist
        // null and later batches never retry.
        tracksLoaded = true
        artist = track.artist
        if (artist != null) {
            loadArtistImage(artist!!)
        }
    }

    private fun initHeaderView() {
        headerView = requireActivity().layoutInflater.inflate(R.layout.artist_tracks_layout, null)
        // setImageResource(0) leaves the header image empty.
        placeholderRes = if(placeholderProvider != null) placeholderProvider!!.getImageRes() else 0

        // The header layout must contain artist_image or this cast fails.
        val imageView = headerView!!.findViewById<View>(R.id.artist_image) as ImageView
        imageView.setImageResource(placeholderRes)
        artistImage = imageView

        val config = resources.configuration
        // Applies the current orientation at once, since onConfigurationChanged only covers later
        // changes.
        updateHeaderVisibility(config)
    }

    private fun loadArtistImage(artist: Artist) {
        try {
            // The image comes from displayName while the title below uses name.
            val uri = toImageUri(artist.displayName)
            Picasso.get()
                .load(uri)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .centerCrop()
                .resizeDimen(R.dimen.dp500, R.dimen.dp230)
                .into(artistImage)
        } catch (ex: Exception) {
            // Load failures are only logged; the title is still set.
            Logger.error(this, ex)
        }

        requireActivity().setTitle(artist.name)
    }

    // Paths without an http(s) scheme are treated as local files
    private fun toImageUri(path: String?): Uri? {
        var uri: Uri? = null
        if (!path.isNullOrBlank()) {
            val uriPath = if (path.startsWith("http")) {
                path
            } else {
                "file:///$path"
            }
            uri = Uri.parse(uriPath)
        }
        return uri
    }

    override fun initFooter() {
        super.initFooter()
        disableSwipeRefresh()
        // Builds the header here so onViewCreated can add it to the adapter.
        initHeaderView()
    }

    companion object {

        fun newInstance(artistId: Long): ArtistFragment {
            val fragment = ArtistFragment()
            val bundle = Bundle()
            // Uses the same key that onCreate reads back.
            bundle.putLong("extra_artist_id", artistId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
