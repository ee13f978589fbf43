/*
 * Holds the play queue as parallel track and metadata lists, each kept both in full and without
 * labelled entries, and picks which one to read from the injected PermissionCheck each time
 * currentTracks or currentMetadata is read. Loads from a plain list or a PagedList are first
 * staged in the backup lists. restoreState promotes them to the live lists only when nothing is
 * loaded yet or a shuffle is requested. snapshotState and restoreState copy in both directions
 * between live and backup lists, together with the pager. loadNextPage appends straight to the
 * live lists, and state turns INITIALIZED once a load has staged data.
 */
package app.playback2

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import app.cache.PermissionCheck
import app.collections.ListFilter
import app.pagination.PagedList
import com.app.Track
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import token.TokenDataSource

class MusicSource(
    private val globalId: String,
    private val solnotoToken: TokenDataSource,
    private val explicit: PermissionCheck
) {

    /**
     * Set only by restoreState, which copies activePager, so a pager load becomes the pager to
     * page from once its data is promoted.
     */
    var nextPager: PagedList<Track>? = null
        private set
    private var activePager: PagedList<Track>? = null

    /**
     * Derived by setAllMetadata and never assigned on its own, so it always matches allMetadata
     * minus entries flagged explicit.
     */
    private var safeMetadata: List<MediaMetadataCompat> = emptyList()
    private var allMetadata: List<MediaMetadataCompat> = emptyList()
    var backupMetadata: List<MediaMetadataCompat> = emptyList()

    private var safeTracks: List<Track> = emptyList()
    private var allTracks: List<Track> = emptyList()
    var backupTracks: List<Track> = emptyList()

    /**
     * Source of the latest fetchMediaData call, compared with the externally set currentSource.
     */
    private var lastSource: PlaybackSource = LogEvent("")

    var currentSource: PlaybackSource = LogEvent("")


    fun toMetadata(tracks: List<Track>): List<MediaMetadataCompat> {
        return tracks.map { toTrackMetadata(it, globalId, solnotoToken) }
    }

    fun setAllMetadata(value: List<MediaMetadataCompat>) {
        allMetadata = value
        // toTrackMetadata writes 1 for labelled tracks, so the filter keeps exactly the unlabelled
        // ones, mirroring safeTracks.
        safeMetadata = ListFilter.filter(value) { it.getLong("MEDIA_METADATA_EXPLICIT_CONTENT") == 0L }
    }

    fun setAllTracks(value: List<Track>) {
        allTracks = value
        safeTracks = ListFilter.filter(value) { !it.hasLabels() }
    }

    fun snapshotState() {
        // Copies the currently visible lists, so with the permission off the backup holds only the
        // unlabelled entries.
        backupMetadata = currentMetadata.toMutableList()
        activePager = nextPager
        backupTracks = currentTracks.toMutableList()
    }

    fun restoreState() {
        // Goes through the setters so the safe lists are rebuilt from the restored data.
        setAllMetadata(backupMetadata.toMutableList())
        nextPager = activePager
        setAllTracks(backupTracks.toMutableList())
    }

    /**
     * Swaps, in both the live and backup metadata, every entry whose description.mediaId equals the
     * new one's. The track lists are left unchanged.
     */
    fun replaceTrack(newTrack: Track) {
        // Media ids are trackId strings, so an id absent from a list leaves that list unchanged.
        val mediaTrack = toTrackMetadata(newTrack, globalId, solnotoToken)
        val updatedAll = buildList {
            for (metadata in allMetadata) {
                add(if (metadata.description.mediaId == mediaTrack.description.mediaId) mediaTrack else metadata)
            }
        }
        setAllMetadata(updatedAll)
        val updatedBackup = buildList {
            for (metadata in backupMetadata) {
                add(if (metadata.description.mediaId == mediaTrack.description.mediaId) mediaTrack else metadata)
            }
        }
        backupMetadata = updatedBackup
    }

    fun isTargetSourceReached(): Boolean {
        return lastSource == currentSource
    }

    fun noNextPage(): Boolean {
        // False when either pager is missing; true only when the pager to page from is the one
        // last loaded.
        val next = nextPager ?: return false
        val active = activePager ?: return false
        return next == active
    }

    suspend fun fetchMediaData(tracks: List<Track>, source: PlaybackSource, shuffled: Boolean = false) {

        withContext(Dispatchers.IO) {

            lastSource = source

            // A list load has no pager, so a later restoreState leaves nextPager null and
            // hasNextPage false.
            activePager = null

            val safeTracks = tracks.explicit()

            backupTracks = safeTracks
            backupMetadata = toMetadata(safeTracks)

            // Example: on the first load currentMetadata is empty, so the staged lists go live at
            // once; later loads stay staged unless shuffled.
            if (currentMetadata.isEmpty() || shuffled) {
                restoreState()
            }

            playbackState.value = PlaybackState.STATE_INITIALIZED
        }
    }

    suspend fun fetchMediaData(pager: PagedList<Track>, source: PlaybackSource, shuffled: Boolean = false) {
        withContext(Dispatchers.IO) {
            lastSource = source
            val agregator = mutableListOf<Track>()
            activePager = pager

            // Chunks accumulate, and each non-empty one rebuilds the metadata for all tracks
            // collected so far; empty chunks change nothing, including the state.
            pager.getItemsChunks().collect(object : FlowCollector<List<Track>> {
                override suspend fun emit(track: List<Track>) {

                    if (track.isNotEmpty()) {

                        agregator.addAll(track.explicit())

                        backupTracks = agregator
                        backupMetadata = toMetadata(agregator)

                        if (currentMetadata.isEmpty() || shuffled) {
                            // restoreState also sets nextPager to this pager, since activePager
                            // was set above.
                            restoreState()
                        }

                        playbackState.value = PlaybackState.STATE_INITIALIZED
                    }
                }
            })
        }
    }

    // Drops the tracks whose status marks them as unavailable
    private fun List<Track>.explicit(): List<Track> {
        return ListFilter.filter(this) { track -> track.isAvailable() }
    }

    fun getDescription(pos: Int): MediaDescriptionCompat? {

        val metadata = currentMetadata
        if (metadata.isEmpty()) {
            return null
        }

        // Out-of-range positions clamp to the last entry, e.g. with 3 entries pos 5 returns entry
        // 2.
        if (pos >= metadata.size) {
            return metadata.last().description
        }

        return metadata[pos].description
    }

    fun findTrackById(id: String?): Track? {
        // A null id returns null; the search covers allTracks whatever the permission says.
        return allTracks.takeIf { id != null }?.firstOrNull { id == it.trackId.toString() }
    }

    fun getTrackIndex(track: Track): Long {
        return indexOfTrack(track)
    }

    fun indexOfTrack(track: Track, constraint: Boolean = SourceSession.isOnlineMode()): Long {
        // Online mode searches the live list, otherwise the staged backup list; a missing track
        // gives -1.
        return (if (constraint) allTracks else backupTracks).indexOf(track).toLong()
    }

    fun hasNextPage(): Boolean {
        return nextPager != null
    }

    /**
     * Runs in the caller's coroutine context and leaves nextPager unchanged.
     */
    suspend fun loadNextPage(callback: (List<MediaMetadataCompat>) -> Unit) {

        val pager = nextPager ?: return

        pager.loadMore().collect(object : FlowCollector<List<Track>> {
            override suspend fun emit(track: List<Track>) {

                val explicitTracks = track.explicit()

                val updatedAllTracks = allTracks.toMutableList()
                updatedAllTracks.addAll(explicitTracks)
                setAllTracks(updatedAllTracks)

                val explicitMadia = toMetadata(explicitTracks)

                val updatedAllMedia = allMetadata.toMutableList()
                updatedAllMedia.addAll(explicitMadia)
                setAllMetadata(updatedAllMedia)

                // The callback receives only the newly added metadata, filtered the same way
                // currentMetadata is.
                if (explicit.isEnabled()) {
                    callback(explicitMadia)
                }
                else {
                    callback(ListFilter.filter(explicitMadia) { it.getLong("MEDIA_METADATA_EXPLICIT_CONTENT") == 0L })
                }

            }
        })
    }

    private val playbackState: MutableStateFlow<PlaybackState> = MutableStateFlow(PlaybackState.STATE_CREATED)

    val state: StateFlow<PlaybackState> = playbackState.asStateFlow()

    val currentMetadata: List<MediaMetadataCompat>
        get() {
            return if (explicit.isEnabled()) allMetadata else safeMetadata
        }

    val currentTracks: List<Track>
        get() {
            return if (explicit.isEnabled()) allTracks else safeTracks
        }

    enum class PlaybackState {
        STATE_CREATED,
        STATE_INITIALIZING,
        STATE_INITIALIZED
    }

    companion object


}
