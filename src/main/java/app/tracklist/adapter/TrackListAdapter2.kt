/*
 * Shows tracks in a RecyclerView with header and footer support from the base class. It can splice
 * in an artist row at a chosen position and an information row at data position 0, and the
 * information row appears only while a preference allows it. View types, counts and the mapping
 * from adapter positions to track indices all account for these rows. The information row's holder
 * receives clearDailyInfoSection so that it can remove itself.
 */
package app.tracklist.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.io.AppPreferences
import app.filter.TrackScoreRule
import app.net.IdResolver
import app.player.clicktrack.TrackItemClickListener
import com.app.Track
import com.app.api.Artist
import com.app.model.BaseViewHolder
import solnoto.net.huawei.R

/**
 * Data adapter for displaying a list of tracks.
 */
open class TrackListAdapter2(
    private val playerHelper: TrackItemClickListener?,
    private val trackConstraintHelper: TrackScoreRule,
    private val context: Context
) : ClipHeaderFooterAdapter<Track, RecyclerView.ViewHolder>(), IdResolver {
    init {
        // Ids are simply positions (see getItemId), so an id follows the slot, not the track.
        setHasStableIds(true)
    }

    private var compact = false

    private var artistSection: ArtistSection? = null

    private var dorveLioInformationSection: DorveLioInformationSection? = null

    data class ArtistSection(val position: Int, val artist: Artist);

    data class DorveLioInformationSection(val position: Int, val isColdPlaylist: Boolean);

    // Maps an adapter position to a track position, skipping each inserted section row before it
    private fun toTrackPosition(position: Int) = position - (if (artistSection?.position != null && position > artistSection?.position!!) 1 else 0) -
    (if (dorveLioInformationSection?.position != null && position > dorveLioInformationSection?.position!! && shouldShowSections()) 1 else 0)

    private fun isArtistPosition(position: Int, viewType: Int) = viewType == SECTION_ARTIST && artistSection != null && position == artistSection?.position

    private fun isDailyInfoPosition(position: Int, viewType: Int) = viewType == SECTION_DAILY_INFO && dorveLioInformationSection != null && position == dorveLioInformationSection?.position

    /**
     * This reads the preference on every call, so changing the setting alters counts and view
     * types at the next rebind without any notification from here.
     */
    private fun shouldShowSections() = AppPreferences.isNeedToShowDorveLioInfo(context)

    companion object {
        const val SECTION_ARTIST = 2970
        const val SECTION_DAILY_INFO = 3045
    }

    /**
     * Positions here include headers, so headerCount is subtracted before comparing. For example,
     * with one header and the artist row at 3, position 4 gets SECTION_ARTIST. The artist check
     * runs first.
     */
    override fun getDataItemViewType(position: Int): Int {
        return if (artistSection != null && artistSection!!.position == position - headerCount) SECTION_ARTIST
        else if (position - headerCount == 0 && dorveLioInformationSection != null && shouldShowSections()) SECTION_DAILY_INFO
        else super.getDataItemViewType(position)
    }

    /**
     * One row is added for the artist section, and another for the info section when the
     * preference allows it; for example, 10 tracks with both sections give 12.
     */
    override fun getDataItemCount(): Int {

        var superResult = super.getDataItemCount()

        if (artistSection != null)
            superResult++

        return if (dorveLioInformationSection != null && shouldShowSections()) superResult + 1
            else superResult
    }

    override fun getLayoutId(viewType: Int): Int {
        return when(viewType) {
            SECTION_ARTIST -> R.layout.search_artist_row
            SECTION_DAILY_INFO -> R.layout.welmetix_information_row
            else -> R.layout.track_top_row
        }
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (isArtistPosition(position, viewType)) {
            if(artistSection != null) {
                (viewHolder as ArtistViewHolder).bind(artistSection!!.artist)
            }
        }
        else if (isDailyInfoPosition(position, viewType) && shouldShowSections()) {
            dorveLioInformationSection ?: return
            (viewHolder as InfoSectionViewHolder).bindInformation(dorveLioInformationSection!!.isColdPlaylist)
        }
        else {
            val viewHolder = viewHolder as BaseViewHolder
            // With the artist row at 2 and no visible info row, position 5 maps to track 4, and
            // that track index, not the adapter position, goes to bindTrackData.
            val trackPosition = toTrackPosition(position)
            val track = getItem(trackPosition)
            track?.let {
                viewHolder.bindTrackData(it, trackPosition, compact, trackConstraintHelper, playerHelper)
            }
        }
    }

    fun setArtistSection(position: Int, artist: Artist) {
        this.artistSection = ArtistSection(position, artist)
    }

    fun setDailyInfoSection(coldPlaylist: Boolean) {
        // The info row is always placed at position 0, and unlike the clear methods this call
        // sends no change notification.
        this.dorveLioInformationSection = DorveLioInformationSection(0, coldPlaylist)
    }

    fun compact(compact: Boolean) {
        this.compact = compact
    }

    open fun getTrackAt(position: Int) : Track? {
        return getItem(position)
    }

    fun clearArtistSection() {
        artistSection = null
        notifyDataSetChanged()
    }

    fun clearDailyInfoSection() {
        dorveLioInformationSection = null
        notifyDataSetChanged()
    }

    override fun clear() {
        // Tracks are cleared first, then both sections, and each section clear posts its own full
        // data-set change.
        super.clear()
        clearArtistSection()
        clearDailyInfoSection()
    }

    override fun getItemId(position: Int) = position.toLong()

    override fun createSectionViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == SECTION_ARTIST -> ArtistViewHolder(view)
            viewType == SECTION_DAILY_INFO -> {
                InfoSectionViewHolder(view, ::clearDailyInfoSection)
            }
            else -> BaseViewHolder(view)
        }
    }

}
