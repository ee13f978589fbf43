/*
 * Keeps one ConcatenatingMediaSource as the player's playlist and edits it from lists of
 * MediaMetadataCompat, turning each item into a media source through MediaSourceFactory.
 * replaceAll clears and refills that same instance and returns it for the player, so later insert,
 * move and remove calls change what is playing.
 */
package app.playback2

import android.content.Context
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource

class ConcatenatingQueue(applicationContext: Context) {

    private val context = applicationContext
    /**
     * Created once and never reassigned; every method mutates this instance.
     */
    private val source = ConcatenatingMediaSource()

    fun addAll(metadataList: List<MediaMetadataCompat>) {
        val mediaSources = MediaSourceFactory.createMediaSources(metadataList, context)
        source.addMediaSources(mediaSources)
    }

    fun insertAll(index: Int, metadataList: List<MediaMetadataCompat>) {
        val mediaSources = MediaSourceFactory.createMediaSources(metadataList, context)
        source.addMediaSources(index, mediaSources)
    }

    fun replaceAll(nowPlayingMetadataList: List<MediaMetadataCompat>): MediaSource {
        // Clearing first means the returned source holds only the new list.
        source.clear()
        val mediaSources = MediaSourceFactory.createMediaSources(nowPlayingMetadataList, context)
        source.addMediaSources(mediaSources)
        return source
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Positions at or past the current size are ignored silently instead of throwing.
        if (fromPosition < source.size && toPosition < source.size) {
            source.moveMediaSource(fromPosition, toPosition)
        }
    }

    fun removeAt(position: Int) {
        if (position < source.size) {
            source.removeMediaSource(position)
        }
    }

    fun removeRange(startPosition: Int, endPosition: Int) {
        // endPosition is exclusive, so it may equal size; with 5 items, removeRange(2, 5) drops
        // items 2, 3 and 4.
        if (startPosition <= source.size && endPosition <= source.size) {
            source.removeMediaSourceRange(startPosition, endPosition)
        }
    }

    // Replaces the item at the position: the new source is inserted once the removal has completed
    fun removeAtAsync(position: Int, metadata: MediaMetadataCompat) {
        if (position < source.size) {
            // The callback runs on the main looper after removal, so position then names the slot
            // the old item left.
            source.removeMediaSource(
                position, Handler(context.mainLooper)
            ) {
                source.addMediaSource(position, MediaSourceFactory.createMediaSource(metadata, context))
            }
        }
    }

}
