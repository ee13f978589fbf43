/*
 * Supplies the text and artwork a player notification shows for given media metadata. Only sub
 * text has a default, null. A large icon may be returned directly or delivered later through
 * BitmapCallback.
 */
package app.media

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat

interface PlayerDescriptionAdapter {

    interface BitmapCallback {
        fun onBitmapLoaded(bitmap: Bitmap?)
    }

    fun getCurrentContentTitle(mediaMetadata: MediaMetadataCompat): CharSequence?
    fun getCurrentSubText(mediaMetadata: MediaMetadataCompat): CharSequence? = null
    fun getCurrentContentText(mediaMetadata: MediaMetadataCompat): CharSequence?
    fun getCurrentLargeIcon(
        mediaMetadata: MediaMetadataCompat,
        callback: BitmapCallback
    ): Bitmap?

}
