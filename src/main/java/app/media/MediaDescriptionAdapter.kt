/*
 * Supplies notification text and artwork from media metadata. The title comes from the
 * description's title, the content text from its subtitle, and the sub text from the interface
 * default. Artwork is loaded asynchronously with Glide from the description's icon URI and handed
 * over through the callback.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat

internal open class MediaDescriptionAdapter(
    private val context: Context
) : PlayerDescriptionAdapter {

    override fun getCurrentContentTitle(mediaMetadata: MediaMetadataCompat): CharSequence? {
        return mediaMetadata.description.title
    }

    /**
     * Delegates to the interface default, which returns null.
     */
    override fun getCurrentSubText(mediaMetadata: MediaMetadataCompat): CharSequence? =
        super.getCurrentSubText(mediaMetadata)

    override fun getCurrentContentText(mediaMetadata: MediaMetadataCompat): CharSequence? {
        return mediaMetadata.description.subtitle
    }

    /**
     * Always returns null. The bitmap reaches the caller only through callback when the target's
     * onResourceReady runs; onLoadCleared passes nothing on.
     */
    override fun getCurrentLargeIcon(
        mediaMetadata: MediaMetadataCompat,
        callback: PlayerDescriptionAdapter.BitmapCallback
    ): Bitmap? {
        val target = object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }

            // No bitmap is kept here, so there is nothing to release when Glide clears the target.
            override fun onLoadCleared(drawable: Drawable?) {}
        }

        // Glide scopes this request to the given context.
        com.bumptech.glide.Glide.with(context)
            .asBitmap()
            .load(mediaMetadata.description.iconUri)
            .into(target)

        return null
    }

}
