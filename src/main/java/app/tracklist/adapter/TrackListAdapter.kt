/*
 * Fills the header/footer adapter with tracks plus an optional artist row placed at a chosen data
 * position. The artist row is counted by getDataItemCount, typed by getDataItemViewType and drawn
 * by bindItem, which shifts later positions back by one to reach the track list. Tracks enter only
 * through setTracks, because addItems is blocked. A load-page panel can be attached and shown as a
 * footer carrying the current page number.
 */
package app.tracklist.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.filter.TrackScoreRule
import app.player.clicktrack.TrackItemClickListener
import com.app.Track
import com.app.api.Artist
import com.app.model.BaseViewHolder
import solnoto.net.huawei.R

open class TrackListAdapter : HeaderFooterAdapter<Track, RecyclerView.ViewHolder> {

    private val trackItemClickListener: TrackItemClickListener

    private var artistSection: Pair<Int, Artist>? = null

    private var showTrackNumbers = false

    private var trackConstraintHelper: TrackScoreRule

    constructor(trackItemClickListener: TrackItemClickListener, trackConstraintHelper: TrackScoreRule) {

        this.trackItemClickListener = trackItemClickListener
        this.trackConstraintHelper = trackConstraintHelper
        // Must be set before the adapter gets observers, because RecyclerView throws once the
        // adapter is attached.
        setHasStableIds(true)
    }

    fun setTracks(tracks: List<Track>) {
        addTracks(tracks)
    }

    private fun addTracks(tracks: List<Track>) {
        super.addItems(tracks)
    }

    override fun addItems(items: List<Track>): List<Track> {
        throw UnsupportedOperationException("AddAll operation not supported.")
    }

    override fun getDataItemViewType(position: Int): Int = if (artistSection != null) {

        val artistPosition = artistSection!!.first

        // The incoming position still counts headers, so they are removed before comparing it with
        // the artist row's data position.
        val adjustedPosition = position - headerCount

        if (artistPosition != null && artistPosition == adjustedPosition) ARTIST_VIEW_TYPE
        else super.getDataItemViewType(position)

    } else super.getDataItemViewType(position)

    override fun getDataItemCount(): Int {

        var count = super.getDataItemCount()

        // One extra row when an artist is set, so the footer positions and total count include it.
        if (artistSection != null)
            count++

        return count
    }

    @LayoutRes
    override fun getLayoutId(viewType: Int): Int {

        return if (viewType == ARTIST_VIEW_TYPE) R.layout.search_artist_row else R.layout.track_top_row
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, itemViewType: Int) {

        val section = artistSection

        if (itemViewType == ARTIST_VIEW_TYPE) {

            val artistPosition = section?.first

            val bind = artistPosition != null && position == artistPosition

            if (bind) {

                val artist = section!!.second

                (holder as ArtistViewHolder).bind(artist)

                return
            }
        }

        val model = holder as BaseViewHolder

        // Example with the artist at 2: positions 0 and 1 show tracks 0 and 1, position 2 shows
        // the artist, and position 3 shows track 2.
        val index = if (section != null && position > section.first) position - 1 else position

        val t = getItem(index)

        t?.run {
            model.bindTrackData(
                this,
                index,
                showTrackNumbers,
                trackConstraintHelper,
                trackItemClickListener
            )
        }
    }

    override fun clear() {
        super.clear()

        // Drops the artist row too; otherwise the data count would still include it with no
        // tracks.
        clearArtistSection()
    }

    fun removeLoadPage() {

        // Acts only when some footer exists and a panel is attached; the panel is removed from the
        // footers and also hidden.
        if (footerCount == 0 || loadPagePanel == null)
            return

        removeFooter(loadPagePanel!!)

        loadPagePanel!!.visibility = View.GONE
    }

    fun clearArtistSection() {
        artistSection = null
    }

    /**
     * Ids equal adapter positions, so a row's id follows its slot rather than its track.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun createSectionViewHolder(view: View, type: Int): RecyclerView.ViewHolder {
        return if (type == ARTIST_VIEW_TYPE) ArtistViewHolder(view) else BaseViewHolder(view)
    }

    private var loadPagePanel: RelativeLayout? = null
    private var pageInfoView: TextView? = null

    fun attachLoadPage(loadPageContainer: View) {
        // Removes any previous panel first so it is not left behind as a footer.
        removeLoadPage()

        loadPagePanel = loadPageContainer.findViewById(R.id.loadPagePanel)
        pageInfoView = loadPageContainer.findViewById(R.id.tvPageInfo)
    }

    fun setArtistSection(int: Int, artist: Artist) {
        // Does not notify; the position counts data rows after the headers, and callers refresh.
        artistSection = Pair(int, artist)
    }

    fun showPageInfo(page: Int) {
        if (loadPagePanel == null)
            return

        // The panel is added only while there are no footers at all, so showing another page does
        // not add it twice.
        if (footerCount == 0)
            addFooter(loadPagePanel!!)

        pageInfoView?.text = page.toString()

        loadPagePanel!!.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Must not equal any of the base adapter's reserved view types.
         */
        const val ARTIST_VIEW_TYPE = 2970
    }
}
