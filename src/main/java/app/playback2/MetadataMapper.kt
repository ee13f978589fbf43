/*
 * Copies a MediaDescriptionCompat's fields into an ExoPlayer MediaMetadata for
 * DescriptionConverter.
 */
package app.playback2

import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.MediaMetadata

object MetadataMapper {

    fun toMetadata(description: MediaDescriptionCompat) = buildMetadata(description)

    /**
     * Title fills both display title and title, and subtitle fills both subtitle and artist, so
     * the artist shown is whatever the subtitle holds.
     */
    private fun buildMetadata(description: MediaDescriptionCompat) = MediaMetadata.Builder()
        .setDisplayTitle(description.title)
        .setTitle(description.title)
        .setSubtitle(description.subtitle)
        .setArtist(description.subtitle)
        .setDescription(description.description)
        .setArtworkUri(description.iconUri)
        .build()

}
