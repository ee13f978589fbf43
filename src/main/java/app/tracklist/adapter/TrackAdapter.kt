/*
 * Shows tracks grouped into sections by download state on top of TrackListAdapter2, keeping its
 * own copy of the tracks to compute section header positions. setTracks, removeTrack and sortItems
 * each change that copy and then recompute the sections. Incoming items are filtered against the
 * copy to drop duplicates. The clear-button listener restarts failed downloads and marks those
 * tracks as queued in place.
 */
package app.tracklist.adapter

import android.content.Context
import android.view.View
import app.common.appFromContext
import app.domain.repository.Repository
import app.filter.TrackScoreRule
import app.player.clicktrack.TrackItemClickListener
import app.receivers.ResultReceiverProvider
import com.app.App
import com.app.Track
import com.app.Track.DownloadState
import com.app.services.downloader.service.DownloadService
import solnoto.net.huawei.R

open class TrackAdapter(
    trackItemClickListener: TrackItemClickListener,
    trackConstraintHelper: TrackScoreRule,
    context: Context
) : TrackListAdapter2(trackItemClickListener, trackConstraintHelper, context) {

    private var tracks: MutableList<Track> = ArrayList()
    private val downloadManager: Repository = appFromContext(context).downloadComponent.repository()
    /**
     * Marks FAILED_LAST_DOWNLOAD tracks as QUEUED_FOR_DOWNLOAD locally after starting the reload
     * and registering the result receiver, then rebinds every row so the change shows at once.
     */
    private val downloadClickListener: View.OnClickListener = View.OnClickListener { view ->
        DownloadService.reloadFailedTracks(view.context.applicationContext, downloadManager.isBusy)
        DownloadService.registerResultReceiver(context, ResultReceiverProvider.of(context).receiver())

        for (i in 0 until getDataItemCount()) {
            val track = getItem(i)
            if (track != null && track.downloadState == DownloadState.FAILED_LAST_DOWNLOAD) {
                track.downloadState =
                    DownloadState.QUEUED_FOR_DOWNLOAD
            }
        }

        notifyDataSetChanged()
    }

    fun setTracks(data: List<Track>) {
        // Sections are computed before addItemsAt, so they are in place when the items are added.
        clear()
        tracks = data.toMutableList()
        processTrackSections()
        addItemsAt(0, tracks)
    }

    // A section header is inserted before each run of tracks with the same download state
    private fun processTrackSections() {
        sections.clear()
        if (tracks.isEmpty()) return

        var previousState = ""
        var sectionCount = 0
        tracks.forEachIndexed { index, track ->
            val downloadState = track.downloadState
            if (previousState != downloadState.name) {
                // Keys count the headers already inserted, so states FAILED, FAILED, READY give
                // headers at keys 0 and 3; the value stored is the state ordinal as text, which
                // getSectionTitle turns back into a title.
                sections.put(index + sectionCount, downloadState.ordinal.toString())
                previousState = downloadState.name
                sectionCount++
            }
        }
    }

    override fun addItems(items: List<Track>): List<Track> {
        val filteredItems = filterNewTracks(items)
        return super.addItems(filteredItems)
    }

    override fun addItemsAt(index: Int, items: List<Track>) {
        val filteredItems = filterNewTracks(items)
        super.addItemsAt(index, filteredItems)
    }

    private fun filterNewTracks(items: List<Track>): List<Track> {
        // setTracks passes the tracks list itself, which is returned unfiltered; otherwise
        // removeAll would drop every track.
        if (items == tracks) return items
        val filteredItems = items.toMutableList()
        // Matching uses Track equality, so tracks already held are not added twice.
        filteredItems.removeAll(tracks)
        return filteredItems
    }

    open fun removeTrack(item: Track) {
        // The track is removed from both the parent's items and the local copy, and the sections
        // are rebuilt from the copy.
        super.removeItem(item)
        tracks.remove(item)
        processTrackSections()
        notifyDataSetChanged()
    }

    fun sortItems() {
        // Failed downloads first, then queued, then tracks already on the device
        val sortKey: (Track) -> Int = { track ->
            when (track.downloadState) {
                DownloadState.FAILED_LAST_DOWNLOAD -> 0
                DownloadState.QUEUED_FOR_DOWNLOAD -> 1
                DownloadState.READY -> 2
                else -> 3
            }
        }
        // The parent items and the local copy are sorted with the same key so the recomputed
        // sections match the displayed order.
        sortItemsBy(sortKey)
        val items = tracks

        if (items.size > 1) {
            // sortWith is stable, so tracks keep their order within each state.
            items.sortWith(compareBy(sortKey))
        }

        processTrackSections()
        notifyDataSetChanged()
    }

    override val clearClickListener: View.OnClickListener
        get() = downloadClickListener

    override fun getSectionTitle(section: String): String {
        val sectionNumber: Int

        try {
            // A section text that is not a number is shown as the title unchanged.
            sectionNumber = section.toInt()
        } catch (e: NumberFormatException) {
            return section
        }

        val context = App.appContext
        // Each known ordinal maps to its string resource, and any other ordinal gets an empty
        // title.
        return when (sectionNumber) {
            Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal -> context.getString(R.string.mc_adapter_for_downloading)
            Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal -> context.getString(R.string.mc_adapter_failed)
            Track.DownloadState.READY.ordinal -> context.getString(R.string.mc_adapter_on_device)
            else -> ""
        }
    }
}
