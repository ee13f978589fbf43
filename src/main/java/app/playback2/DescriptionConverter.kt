/*
 * Turns a MediaDescriptionCompat from a queue edit into a MediaItem carrying its id, URI and the
 * metadata built by MetadataMapper.
 */
package app.playback2

import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueEditor

class DescriptionConverter : TimelineQueueEditor.MediaDescriptionConverter {
    override fun convert(mediaDescription: MediaDescriptionCompat) = MediaItem.Builder()
        .apply {
            // The media id is set only when present.
            mediaDescription.mediaId?.let { setMediaId(it) }
            setUri(mediaDescription.mediaUri)
            setMediaMetadata(MetadataMapper.toMetadata(mediaDescription))
        }
        .build()
}
