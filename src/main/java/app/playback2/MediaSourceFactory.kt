/*
 * Builds progressive ExoPlayer media sources from track metadata, one per item and in input order,
 * for ConcatenatingQueue to add to its playlist. Each source reads through a data source factory
 * that the app's player component creates for that item's URI.
 */
package app.playback2

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import app.common.appFromContext
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource

object MediaSourceFactory {

    fun createMediaSources(
        nowPlayingMetadataList: List<MediaMetadataCompat>,
        context: Context
    ) = buildMediaSources(nowPlayingMetadataList, context)

    fun createMediaSource(metadata: MediaMetadataCompat, context: Context) =
        buildMediaSource(metadata, context)

    private fun buildMediaSources(
        nowPlayingMetadataList: List<MediaMetadataCompat>,
        context: Context
    ) = nowPlayingMetadataList
        .map { metadata -> buildMediaSource(metadata, context) }

    private fun buildMediaSource(metadata: MediaMetadataCompat, context: Context): MediaSource {
        // An item without a media URI throws here, and in the list version that stops the whole
        // batch before anything reaches the queue.
        val uri = metadata.description.mediaUri!!
        val dataSource = context.appFromContext().playerComponent().dataSourceFactoryProvider().createFactory(uri)
        val factory = ProgressiveMediaSource.Factory(dataSource)
        return factory.createMediaSource(MediaItem.fromUri(uri))
    }

}
